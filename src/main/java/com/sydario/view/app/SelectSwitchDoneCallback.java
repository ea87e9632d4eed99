/*
 * When the add-success dialog closes, opens SceneSetActivity for the activity's profileId with the
 * back animation, then finishes the current activity.
 */
package com.sydario.view.app;

import android.content.Intent;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

class SelectSwitchDoneCallback implements DialogCallback {

	final SelectSwitchHandler handler;
	
	SelectSwitchDoneCallback( final SelectSwitchHandler handler){
		this.handler=handler;
	}
	@Override
	public void onResult(Object data) {
		Utils.startIntent(handler.action, new Intent(handler.action, SceneSetActivity.class).putExtra("profiles_id", handler.action.profileId), Utils.ANIM_BACK);
		handler.action.finish();
	}
 
}
