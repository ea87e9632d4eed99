/*
 * Receives SelectMechanical's device list, handling a first load and a pull refresh alike: the
 * loading dialog and refresh spinner close before the result is applied.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/** The devices for SelectMechanical: shown as they come, a failure as a load error. */
class SelectMechanicalLoadCallback implements ControllerListener<Door> {
	final SelectMechanical mechanical;

	SelectMechanicalLoadCallback(SelectMechanical mechanical) {
		this.mechanical = mechanical;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		mechanical.dismissLoading();
		mechanical.pullRefreshList.onRefreshComplete();
		if (status == 1) {
			mechanical.loaded = true;
			mechanical.doors = list;
		} else {
			mechanical.showLoadError(status, msg);
		}
		// Runs after success and failure alike.
		mechanical.onExit();
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Door> list) {
		onListLoaded(status, msg, list);
	}
}
