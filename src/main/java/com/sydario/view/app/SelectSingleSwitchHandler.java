/*
 * Handles message 101 from SelectSingleSwitchStatusCallback. It hides the loading view, then on
 * status 1 returns the owner's irSn and defaultIrType, and otherwise shows the message as a toast.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

class SelectSingleSwitchHandler extends Handler {
	final SelectSingleSwitch owner;

	SelectSingleSwitchHandler(SelectSingleSwitch owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			owner.dismissLoading();
			if (msg.arg1 == 1) {
				owner.returnResult(owner.irSn, owner.defaultIrType);
			} else {
				owner.showToast((String) msg.obj);
			}
		}
	}
}
