package com.lorviren.view.custom;

/**
 * The app's custom dialog; only its shared "a dialog is showing" state is used so far.
 */
public class CustomDialog {
	public static class DialogState {
		public static boolean showing;
	}
}
