package com.sydario.view.app;

import java.util.ArrayList;

/**
 * Results of a data controller (RoomLoader, DeviceController), delivered on the main thread.
 * status 1 is success (for the list results 0 too: an empty list); below 100 a bad reply, 100 to
 * 199 no connection, 200 and up the server's status. For the device lists: onListLoaded answers a
 * first load, onListRefreshed a reload; onItemLoaded a device saved, onItemUpdate renamed,
 * onItemRefreshed moved into a room, onItemSuccess deleted (data: the Door). A listener overrides
 * the results it takes; a reload is taken as a first load unless it says otherwise.
 */
public interface ControllerListener<T> {
	default void onItemLoaded(int status, String msg, Object data) {
	}

	default void onItemUpdate(int status, String msg, Object data) {
	}

	default void onItemSuccess(int status, String msg, Object data) {
	}

	default void onItemFailure(int status, String msg, Object data) {
	}

	default void onItemRefreshed(int status, String msg, Object data) {
	}

	default void onListRefreshed(int status, String msg, ArrayList<T> list) {
		onListLoaded(status, msg, list);
	}

	void onListLoaded(int status, String msg, ArrayList<T> list);

	default void onMessage(String msg) {
	}
}
