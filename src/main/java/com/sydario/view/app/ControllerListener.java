package com.sydario.view.app;

import java.util.ArrayList;

/**
 * Results of a data controller (such as RoomLoader), delivered on the main thread. status 1 is
 * success; for the list results 0 also means success (an empty list). A listener overrides the
 * results it takes; the others do nothing.
 */
public interface ControllerListener<T> {
	default void onRoomAdded(int status, String msg, Object data) {
	}

	default void onRoomUpdated(int status, String msg, Object data) {
	}

	default void onRoomDeleted(int status, String msg, Object data) {
	}

	default void onRoomOtherUpdate(int status, String msg, Object data) {
	}

	default void onRoomOtherFetch(int status, String msg, Object data) {
	}

	default void onRoomsUpdated(int status, String msg, ArrayList<T> list) {
	}

	default void onRoomsFetched(int status, String msg, ArrayList<T> list) {
	}

	default void onRoomMessage(String action) {
	}
}
