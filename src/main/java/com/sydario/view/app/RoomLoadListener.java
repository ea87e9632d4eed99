package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Room;

import java.util.ArrayList;

/**
 * Room list results of RoomActivity's RoomLoader: the stored list (or an error) and then the
 * server's list replace the rooms shown.
 */
class RoomLoadListener extends ListLoadListener<Room> {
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
		} else if (status < 100) {
			activity.showStatusAction("Error:" + status + "," + activity.getString(R.string.get_data_err), 2);
		} else if (status < 200) {
			activity.showStatusAction(TextUtils.isEmpty(msg)
					? "Error:" + status + "," + activity.getString(R.string.network_not_so_good) : msg, 1);
		} else {
			activity.showStatusAction(msg, 2);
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
