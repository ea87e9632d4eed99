/*
 * Receives the door list for the switch picker. A first load or a refresh with status 1 stores the
 * list in owner.doors and calls owner.onExit. A failed first load is reported by status range. The
 * per-item callbacks cast data to Door and forward to empty handlers.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

class SelectSwitchDataCallback implements ControllerListener<Door> {
	final SelectSwitch owner;

	SelectSwitchDataCallback(SelectSwitch owner) {
		this.owner = owner;
	}
	@Override
	public void onMessage(String msg) {
		
	}
	@Override
	public void onListLoaded(int status, String msg, ArrayList doors) {
		// loaded is set first, before the loading view is hidden, and only the 100 to 199 range
		// clears it again.
		owner.loaded = true;
		owner.dismissLoading();
		if (status == 1) {
			owner.doors = doors;
			owner.onExit();
		} else if (status < 100) {
			owner.showStatusAction(("Error:" + status + "," + owner.getString(R.string.get_data_err)), 2);
		} else if (status < 200) {
			owner.loaded = false;
			String str;
			if(TextUtils.isEmpty(msg)) {
				str = "Error:" + status + "," + owner.getString(R.string.network_not_so_good);
			} else {
				str = msg;
			}
			// Mode 1 is used only for this range, with the fallback text built when msg is empty.
			owner.showStatusAction(str, 1);
		} else {
			owner.showStatusAction(msg, 2);
		}
	}
	@Override
	public void onListRefreshed(int status, String msg, ArrayList doors) {
		// A failed refresh only stops the spinner and keeps the previous doors.
		owner.refreshList.onRefreshComplete();
		if (status == 1) {
			owner.doors = doors;
			owner.onExit();
		}
	}
	@Override
	public void onItemLoaded(int status, String msg, Object data) {
		
	}
	public void onDoorSuccess(int status, String alert, Door door) {
		
	}
	public void onDoorFailure(int status, String alert, Door door) {
		
	}
	public void onDoorUpdate(int status, String msg, Door door) {
		
	}
	@Override
	public void onItemFailure(int status, String alert, Object data) {
		onDoorFailure(status, alert, (Door) data);
	}
	@Override
	public void onItemUpdate(int status, String alert, Object data) {
		onDoorUpdate(status, alert, (Door) data);
	}
	@Override
	public void onItemSuccess(int status, String alert, Object data) {
		onDoorSuccess(status, alert, (Door) data);
	}
	@Override
	public void onItemRefreshed(int status, String alert, Object data) {
		
	}
}
