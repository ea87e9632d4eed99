package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.User;
import com.lorviren.view.utils.Utils;

/**
 * A user of DistributionFragment's list: a tap opens the user's roles (RoleActivity), a long press
 * the operation menu for the user.
 */
class UserItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final DistributionFragment owner;

	UserItemClickListener(DistributionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.getActivity(), RoleActivity.class);
		intent.putExtra("user_id", ((User) parent.getItemAtPosition(position)).getId());
		Utils.startIntent(owner.getActivity(), intent, Utils.ANIM_FORWARD);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.user = (User) parent.getItemAtPosition(position);
		owner.showOperationPopup();
		return true;
	}
}
