package com.sydario.view.app;

import android.content.DialogInterface;
import android.view.View;

import com.lorviren.view.model.table.User;

/**
 * A delete button: of a member's row (asks the page the row is shown in to delete that member), or
 * the delete icon of a scene-switch key (clears its linked scenes after asking).
 */
class DeleteClickListener implements View.OnClickListener {
	final UserCenterFamilyMember.MemberAdapter adapter;
	final User user;
	final SceneSwitch activity;
	final int index;

	DeleteClickListener(UserCenterFamilyMember.MemberAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
		this.activity = null;
		this.index = -1;
	}

	DeleteClickListener(SceneSwitch activity, int index) {
		this.adapter = null;
		this.user = null;
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (activity == null) {
			((UserCenterFamilyMember) view.getContext()).deleteMember(view, user.getUserName());
			return;
		}
		activity.showCustomDialog("确定清除此按键关联的情景模式？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.deletePosition(index);
			}
		});
	}
}
