/*
 * Runs when the add-result dialog closes. For status 1 only, it opens SceneSetActivity with the
 * owner's profileId using the back animation and finishes the action screen; any other status
 * leaves the screen open.
 */
package com.sydario.view.app;

import android.content.Intent;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

class ActionFinishCallback implements DialogCallback {
	final ActionHandler handler;
	private final int status;

	ActionFinishCallback(ActionHandler handler, int status) {
		this.handler = handler;
		this.status = status;
	}
	@Override
	public void onResult(Object result) {
		Log.debug("===status===" + status);
		if (status == 1) {
			Utils.startIntent(handler.owner, new Intent(handler.owner, SceneSetActivity.class).putExtra("profiles_id", handler.owner.profileId), Utils.ANIM_BACK);
			handler.owner.finish();
		}
	}
}
