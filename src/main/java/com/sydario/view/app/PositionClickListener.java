package com.sydario.view.app;

import android.view.View;

/** The on button of a position: triggers it through the controller. */
class PositionClickListener implements View.OnClickListener {
	final SceneSwitch activity;
	final int index;

	PositionClickListener(SceneSwitch activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.sendOpenCommand(activity.deviceSn, index);
	}
}
