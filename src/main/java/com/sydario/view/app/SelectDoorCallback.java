package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/**
 * Applies a controller's list and item results to a SelectDoor screen. A load or refresh with
 * status 1 replaces doors and calls onExit. Failed loads show a message chosen by the code range.
 * Item success, failure and update cast their data to Door and forward it to hooks with empty
 * bodies.
 */
class SelectDoorCallback implements ControllerListener {
	final SelectDoor activity;

	SelectDoorCallback(SelectDoor activity) {
		this.activity = activity;
	}

	@Override
	public void onListRefreshed(int status, String info, ArrayList result) {
		// The spinner stops on every refresh. A status other than 1 leaves doors unchanged and
		// shows no message.
		activity.pullToRefreshList.onRefreshComplete();
		if (status == 1) {
			activity.doors = result;
			activity.onExit();
		}
	}

	public void onDoorResult(int status, String info, Door data) {

	}

	@Override
	public void onItemFailure(int status, String info, Object data) {
		// A null data passes the cast. A non-Door object throws ClassCastException.
		Door obj = (Door) data;
		onDoorResultB(status, info, obj);
	}

	public void onDoorResultB(int status, String info, Door data) {

	}

	@Override
	public void onItemSuccess(int status, String info, Object data) {
		Door obj = (Door) data;
		onDoorResult(status, info, obj);
	}

	@Override
	public void onItemRefreshed(int status, String info, Object data) {
	}

	@Override
	public void onItemLoaded(int status, String info, Object data) {
	}

	public void onDoorResultC(int status, String info, Door obj) {

	}

	@Override
	public void onItemUpdate(int status, String info, Object data) {
		Door obj = (Door) data;
		onDoorResultC(status, info, obj);
	}

	@Override
	public void onListLoaded(int status, String info, ArrayList result) {
		// loaded is set true before branching, and only codes 100 to 199 clear it again.
		activity.loaded = true;
		activity.dismissLoading();
		if (status == 1) {
			activity.doors = result;
			activity.onExit();
		} else if (status < 100) {
			activity.showStatusAction("Error:" + status + ","
					+ activity.getString(R.string.get_data_err),
					2);
		} else if (status < 200) {
			activity.loaded = false;
			// Empty or null info is replaced with text carrying the code. For example, status 101
			// gives "Error:101," plus network_not_so_good, shown in mode 1.
			if (TextUtils.isEmpty(info)) {
				info = "Error:" + status + ","
						+ activity.getString(R.string.network_not_so_good);
			}
			activity.showStatusAction(info, 1);
		} else {
			// Codes of 200 and above show info unchanged, in mode 2.
			activity.showStatusAction(info, 2);
		}
	}

	@Override
	public void onMessage(String info) {

	}

}
