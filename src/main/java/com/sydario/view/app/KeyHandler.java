/*
 * Handles SelectKey's messages on the looper of the thread that created it, so results from
 * worker-thread callbacks reach the screen through here.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.Key;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * SelectKey's messages: the keys read (1, from KeyControllerCallback) are shown; the add result (100,
 * from AddActionResponseCallback) tells the screen that opened the picker and, on sure, goes back
 * to it.
 */
class KeyHandler extends Handler {
	final SelectKey selectKey;

	KeyHandler(SelectKey selectKey) {
		this.selectKey = selectKey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			selectKey.dismissLoading();
			selectKey.pullToRefresh.onRefreshComplete();
			// Success (arg1 1) keeps a copy of the controller's shown keys, so later changes to
			// that list do not touch the screen's; any other result sets keys to null.
			selectKey.keys = msg.arg1 == 1 ? new ArrayList<Key>(selectKey.keyController.getShowKeyList()) : null;
			selectKey.onExit();
			break;
		case 100:
			// A failed add only shows the failure dialog and stays on the picker.
			if (msg.arg1 != 1) {
				selectKey.showDialog(selectKey.getString(R.string.add_faild));
				break;
			}
			// The listener is found by the opener's class name and gets the added actions from
			// msg.obj.
			ZZGXApplication.ResultListener listener = ((ZZGXApplication) selectKey.getApplication())
					.getResultListener(selectKey.backClass.getName());
			if (listener != null) {
				listener.onResult(2, 3, (ArrayList<ProfilesAction>) msg.obj);
			}
			selectKey.showCancelableDialog(selectKey.getString(R.string.add_success), false, obj -> {
				Utils.startIntent(selectKey, new Intent(selectKey, selectKey.backClass)
						.putExtra("profiles_id", selectKey.profilesId), Utils.ANIM_BACK);
				selectKey.finish();
			});
			break;
		}
	}
}
