package com.lorviren.view.custom;

/**
 * The system-message dialog; only its shared "a dialog is showing" state is used so far.
 */
public class MessageDialog {
	public static class State {
		public static boolean isDialog;
	}
}
