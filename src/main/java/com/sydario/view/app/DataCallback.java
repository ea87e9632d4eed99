package com.sydario.view.app;

import java.util.ArrayList;

/**
 * Results of a list presenter (such as ListPresenter), delivered on the main thread. status 1 is
 * success; below 100 a bad reply, 100 to 199 no connection, 200 and up the server's status with
 * its message. A callback overrides the results it takes; the others do nothing.
 */
public interface DataCallback<T> {
	default void onListLoaded(int status, String msg, ArrayList<T> list) {
	}

	default void onListRefreshed(int status, String msg, ArrayList<T> list) {
	}

	default void onItemLoaded(int status, String msg, Object data) {
	}

	default void onItemRefreshed(int status, String msg, Object data) {
	}

	default void onItemSuccess(int status, String msg, Object data) {
	}

	default void onItemFailure(int status, String msg, Object data) {
	}

	default void onItemUpdate(int status, String msg, Object data) {
	}

	default void onDialogMessage(String msg) {
	}
}
