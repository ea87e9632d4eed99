/*
 * Hands PowerActivity the power items its presenter loaded. A refresh is handled exactly like a
 * first load.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

import java.util.ArrayList;

/** The roles PowerActivity's presenter loads: shown, or the failure on the status panel. */
class PowerDataCallback implements DataCallback<PowerItem> {
	final PowerActivity owner;

	PowerDataCallback(PowerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<PowerItem> list) {
		owner.dismissLoading();
		// On status 1 the screen's list is replaced before onExit; any other status goes to
		// ListPresenter's failure display.
		if (status == 1) {
			owner.powerItems = list;
			owner.onExit();
		} else {
			ListPresenter.showFailure(owner, status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<PowerItem> list) {
		// Shares the load path, so a refresh also dismisses the loading indicator and shows
		// failures.
		onListLoaded(status, msg, list);
	}
}
