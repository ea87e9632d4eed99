package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

/**
 * On confirming the success dialog, returns to SceneSetActivity and closes the action screen.
 */
class SelectCurtainActionSuccessCallback implements DialogCallback {
	final SelectCurtainActionHandler handler;

	SelectCurtainActionSuccessCallback(SelectCurtainActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConfirm(Object obj) {
		Utils.switchActivity(handler.activity, SceneSetActivity.class,
				2);
		handler.activity.finish();
	}

}
