package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.User;

/**
 * The delete button of a member's row: asks the page the row is shown in to delete that member.
 */
class DeleteClickListener implements View.OnClickListener {
	final UserCenterFamilyMember.MemberAdapter adapter;
	final User user;

	DeleteClickListener(UserCenterFamilyMember.MemberAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		((UserCenterFamilyMember) view.getContext()).deleteMember(view, user.getUserName());
	}
}
