/*
 * Receives device list results for the single-switch action screen. A first load or a refresh with
 * status 1 replaces owner.items and calls owner.onExit. A failed first load is reported by status
 * range: a data error, a network error that clears owner.loaded, or the server's own message. The
 * per-item callbacks cast data to Item and forward to handlers that do nothing.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;

import java.util.ArrayList;

class ActionDataCallback implements ControllerListener {
	final SelectSingleSwitchAction owner;

	ActionDataCallback(SelectSingleSwitchAction owner) {
		this.owner = owner;
	}
	@Override
	public void onItemFailure(int status, String alert, Object data) {
		onActionFailure(status, alert, (SelectSingleSwitchAction.Item) data);
	}
	@Override
	public void onItemUpdate(int status, String alert, Object data) {
		onActionUpdate(status, alert, (SelectSingleSwitchAction.Item) data);
	}
	@Override
	public void onItemSuccess(int status, String alert, Object data) {
		onActionSuccess(status, alert, (SelectSingleSwitchAction.Item) data);
	}
	@Override
	public void onListLoaded(int status, String msg, ArrayList items) {
		owner.dismissLoading();
		// loaded is set before the status check, so every outcome counts as loaded except the 100
		// to 199 range, which resets it.
		owner.loaded = true;
		if (status == 1) {
			owner.items = items;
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
			// Mode 1 is used only for this range, e.g. status 150 with an empty msg shows
			// "Error:150," plus network_not_so_good.
			owner.showStatusAction(str, 1);
		} else {
			owner.showStatusAction(msg, 2);
		}
	}
	@Override
	public void onListRefreshed(int status, String msg, ArrayList items) {
		// The refresh spinner stops whatever the status; a failed refresh keeps the old items and
		// shows no error.
		owner.refreshList.onRefreshComplete();
		if (status == 1) {
			owner.items = items;
			owner.onExit();
		}
	}
	public void onActionSuccess(int status, String alert, SelectSingleSwitchAction.Item item) {
		
	}
	@Override
	public void onItemLoaded(int status, String msg, Object data) {
		
	}
	@Override
	public void onItemRefreshed(int status, String alert, Object data) {
		
	}
	public void onActionFailure(int status, String alert, SelectSingleSwitchAction.Item item) {
		
	}
	public void onActionUpdate(int status, String alert, SelectSingleSwitchAction.Item item) {
		
	}
	@Override
	public void onMessage(String dialogShowMessage) {
		
	}
}
