/*
 * Takes ModelListController's results for ModelActivity: a loaded or refreshed list replaces the
 * screen's models before onExit is called.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Model;

import java.util.ArrayList;

/** The modules ModelListController loads for ModelActivity: shown, or the failure on the status panel. */
class ModelLoadListener implements ControllerListener<Model> {
	final ModelActivity owner;

	ModelLoadListener(ModelActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Model> list) {
		owner.dismissLoading();
		// Status 1 is the only success; every other status goes to ListPresenter's failure
		// display.
		if (status == 1) {
			owner.models = list;
			owner.onExit();
		} else {
			ListPresenter.showFailure(owner, status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Model> list) {
		// The pull indicator is stopped whatever the status, but a failed refresh shows nothing
		// and keeps the old list.
		owner.pullList.onRefreshComplete();
		if (status == 1) {
			owner.models = list;
			owner.onExit();
		}
	}
}
