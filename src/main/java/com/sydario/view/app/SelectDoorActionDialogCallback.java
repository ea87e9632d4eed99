/*
 * When the result dialog returns, goes back to SceneSetActivity with the profiles id and finishes
 * the door action screen, but only when the stored status is 1. For any other status, the user
 * stays on the screen.
 */
package com.sydario.view.app;

import android.content.Intent;

import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.custom.DialogCallback;

class SelectDoorActionDialogCallback implements DialogCallback {
	final SelectDoorActionHandler handler;
	/**
	 * status is the arg1 of the handler message that opened the dialog.
	 */
	private final int status;

	SelectDoorActionDialogCallback(SelectDoorActionHandler handler, int status) {
		this.handler = handler;
		this.status = status;
	}

	@Override
	public void onResult(Object obj) {
		Log.debug("===status===" + status);
		if (status == 1) {
			Utils.startIntent(handler.activity, new Intent(handler.activity, SceneSetActivity.class).putExtra("profiles_id", handler.activity.profilesId), Utils.ANIM_BACK);
			handler.activity.finish();
		} 
	}

}
