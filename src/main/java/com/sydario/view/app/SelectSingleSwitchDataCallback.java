/*
 * Receives the door list for the single-switch picker. A first load or a refresh with status 1
 * stores the list in owner.doors and calls owner.onExit. A failed first load is reported by status
 * range. The per-item callbacks cast data to Door and forward to empty handlers.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

class SelectSingleSwitchDataCallback implements ControllerListener<Door> {
	final SelectSingleSwitch owner;

	SelectSingleSwitchDataCallback(SelectSingleSwitch owner) {
		this.owner = owner;
	}
	@Override
	public void onMessage(String dialogShowMessage) {
		
	}
	@Override
	public void onListLoaded(int status, String msg, ArrayList doors) {
		owner.dismissLoading();
		// loaded is set before the status check, and only the 100 to 199 range clears it again.
		owner.loaded = true;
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
			owner.showStatusAction(str, 1);
		} else {
			// Status 200 and above shows msg as given in mode 2, even when it is empty.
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
	public void onDoorUpdate(int status, String alert, Door door) {
		
	}
	public void onDoorSuccess(int status, String alert, Door door) {
		
	}
	public void onDoorFailure(int status, String msg, Door door) {
		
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
