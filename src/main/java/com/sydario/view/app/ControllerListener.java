package com.sydario.view.app;

import java.util.ArrayList;

/**
 * Results of a data controller (RoomLoader, DeviceController), delivered on the main thread.
 * status 1 is success (for the list results 0 too: an empty list); below 100 a bad reply, 100 to
 * 199 no connection, 200 and up the server's status. For the device lists: onListLoaded answers a
 * first load, onListRefreshed a reload; onItemLoaded a device saved, onItemUpdate renamed,
 * onItemRefreshed moved into a room, onItemSuccess deleted (data: the Door).
 */
public interface ControllerListener<T> {
	void onItemLoaded(int status, String msg, Object data);

	void onItemUpdate(int status, String msg, Object data);

	void onItemSuccess(int status, String msg, Object data);

	void onItemFailure(int status, String msg, Object data);

	void onItemRefreshed(int status, String msg, Object data);

	void onListRefreshed(int status, String msg, ArrayList<T> list);

	void onListLoaded(int status, String msg, ArrayList<T> list);

	void onMessage(String msg);
}
