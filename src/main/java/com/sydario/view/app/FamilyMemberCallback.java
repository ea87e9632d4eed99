package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.User;

import java.util.ArrayList;

/**
 * The family's members for UserCenterFamilyMember: a list that came (status 1) replaces the shown
 * one and marks it loaded; otherwise the reason shows. Either way the page redraws (onExit).
 */
class FamilyMemberCallback implements ControllerListener<User> {
	final UserCenterFamilyMember activity;

	FamilyMemberCallback(UserCenterFamilyMember activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<User> list) {
		activity.dismissLoading();
		activity.refreshList.onRefreshComplete();
		if (status == 1) {
			activity.users = list;
			activity.hasLoaded = true;
		} else {
			activity.showToast(TextUtils.isEmpty(msg) ? activity.getString(R.string.get_data_err) : msg);
		}
		activity.onExit();
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<User> list) {
		onListLoaded(status, msg, list);
	}
}
