package com.sydario.view.app;


import com.app.view.R;
import com.lorviren.view.model.table.Room;

import java.util.ArrayList;

/**
 * Room list results of RoomActivity's RoomLoader: the stored list (or an error) and then the
 * server's list replace the rooms shown.
 */
class RoomLoadListener implements ControllerListener<Room> {
	final RoomActivity activity;

	RoomLoadListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Room> list) {
		activity.dismissLoading();
		if (status == 1 || status == 0) {
			activity.hasLoaded = true;
			activity.rooms = list;
			activity.onExit();
		} else {
			activity.refreshGrid.onRefreshComplete();
			activity.showLoadError(status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Room> list) {
		activity.dismissLoading();
		activity.refreshGrid.onRefreshComplete();
		if (status == 1) {
			activity.hasLoaded = true;
			activity.rooms = list;
			activity.onExit();
		}
	}
}
