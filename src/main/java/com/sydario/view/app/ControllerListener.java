package com.sydario.view.app;

import java.util.ArrayList;

/**
 * Results of a data controller (such as RoomLoader), delivered on the main thread. status 1 is
 * success; for the list results 0 also means success (an empty list).
 */
public interface ControllerListener<T> {
	void onRoomAdded(int status, String msg, Object data);

	void onRoomUpdated(int status, String msg, Object data);

	void onRoomDeleted(int status, String msg, Object data);

	void onRoomOtherUpdate(int status, String msg, Object data);

	void onRoomOtherFetch(int status, String msg, Object data);

	void onRoomsUpdated(int status, String msg, ArrayList<T> list);

	void onRoomsFetched(int status, String msg, ArrayList<T> list);

	void onRoomMessage(String action);
}
