package com.sydario.view.app;

import android.view.View;

/** A tap on an action's delay in the scene settings opens the scene's action set, where delays are set. */
class ApplianceTimeClickListener implements View.OnClickListener {
	final ApplianceFragment fragment;

	ApplianceTimeClickListener(ApplianceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.sceneSetActivity.openActionSet();
	}
}
