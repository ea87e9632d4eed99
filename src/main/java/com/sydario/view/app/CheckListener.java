package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.Profiles;

/** The tick box (or radio button) of a scene in the link screen: the same as a tap on its row. */
class CheckListener implements View.OnClickListener {
	final SceneSwitchLink activity;
	final Profiles profiles;

	CheckListener(SceneSwitchLink activity, Profiles profiles) {
		this.activity = activity;
		this.profiles = profiles;
	}

	@Override
	public void onClick(View v) {
		// rows start after the pull-to-refresh header
		int row = activity.profilesList.indexOf(profiles) + 1;
		new ProfileItemClickListener(activity).onItemClick(null, v, row, row);
	}
}
