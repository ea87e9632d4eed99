/*
 * When the add-success dialog returns, opens SceneSetActivity with the activity's profileId as
 * "profiles_id" using the back animation, then finishes the curtain action screen.
 */
package com.sydario.view.app;

import android.content.Intent;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

class SelectCurtainActionSuccessCallback implements DialogCallback {
	final SelectCurtainActionHandler handler;

	SelectCurtainActionSuccessCallback(SelectCurtainActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(Object obj) {
		Utils.startIntent(handler.activity, new Intent(handler.activity, SceneSetActivity.class).putExtra("profiles_id", handler.activity.profileId), Utils.ANIM_BACK);
		handler.activity.finish();
	}

}
