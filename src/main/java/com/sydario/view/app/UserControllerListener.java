/*
 * Receives DistributionFragment's controller results for users, hiding the fragment's loading
 * indicator on every result and toasting a fixed failure text when status is not 1. On success,
 * and only while the fragment's list view exists, it replaces or trims the fragment's users list
 * and refreshes the list.
 */
package com.sydario.view.app;

import android.widget.Toast;

import com.lorviren.view.model.table.User;

import java.util.ArrayList;

/**
 * Results of DistributionFragment's DeviceController: the family's users shown; a renamed user
 * shown under the new name; a deleted user taken off the list.
 */
class UserControllerListener implements ControllerListener<User> {
	final DistributionFragment owner;

	UserControllerListener(DistributionFragment owner) {
		this.owner = owner;
	}

	void done(int status, String failure) {
		owner.hideLoading();
		// getActivity returns null once the fragment is detached, so no toast is shown then.
		if (status != 1 && owner.getActivity() != null) {
			Toast.makeText(owner.getActivity(), failure, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<User> list) {
		done(status, "加载用户失败");
		if (status == 1 && owner.listView != null) {
			owner.users = list;
			owner.refreshList();
		}
	}

	@Override
	public void onItemUpdate(int status, String msg, Object data) {
		done(status, "修改名称失败");
		if (status == 1 && owner.listView != null) {
			owner.refreshList();
		}
	}

	@Override
	public void onItemSuccess(int status, String msg, Object data) {
		done(status, "删除用户失败");
		if (status == 1 && owner.listView != null) {
			// The User passed back as data is removed by equals.
			owner.users.remove(data);
			owner.refreshList();
		}
	}
}
