/*
 * Both callbacks replace roleList and call onExit on status 1. A first load also ends the loading
 * indicator and reports failures through ListPresenter.showFailure. A pull refresh only stops the
 * pull animation, and a failed refresh is silent and keeps the old list.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Role;

import java.util.ArrayList;

/** The roles RoleActivity's presenter loads: shown, or the failure on the status panel. */
class RoleDataCallback implements DataCallback<Role> {
	final RoleActivity owner;

	RoleDataCallback(RoleActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Role> list) {
		owner.dismissLoading();
		if (status == 1) {
			owner.roleList = list;
			owner.onExit();
		} else {
			ListPresenter.showFailure(owner, status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Role> list) {
		owner.pullListView.onRefreshComplete();
		if (status == 1) {
			owner.roleList = list;
			owner.onExit();
		}
	}
}
