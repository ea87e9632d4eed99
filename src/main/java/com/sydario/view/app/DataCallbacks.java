package com.sydario.view.app;

/**
 * Callbacks through which loaded data reaches a screen.
 */
public class DataCallbacks {

	public interface ResultCallback {
		void onResultLoaded(Object data);

		void onLoadComplete(Object data);

		void onMessage(String msg);
	}
}
