package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/** GangedHigh's save answered (arg1 1: saved; obj: the text shown): the save lock is cleared. */
class SaveHandler extends Handler {
	final GangedHigh activity;

	SaveHandler(GangedHigh activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		activity.showToast((String) msg.obj);
		activity.resetSaveState();
	}
}
