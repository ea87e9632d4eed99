/*
 * Applies add results on the handler's thread. For what 100 with arg1 1, it gives the kept profile
 * list to the result listener registered under SceneSetActivity's name. It then shows a cancelable
 * success dialog whose callback returns to that screen; otherwise it shows a failure dialog.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;

import java.util.ArrayList;

class SelectSwitchHandler extends Handler {
	final SelectSwitchAction action;

	SelectSwitchHandler(final SelectSwitchAction action) {
		this.action = action;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (msg.arg1 == 1) {
				ZZGXApplication app = (ZZGXApplication) action.getApplication();
				if (app != null) {
					ZZGXApplication.ResultListener listener = app.getResultListener(SceneSetActivity.class
							.getName());
					if (listener != null) {
						listener.onResult(2, 2, (ArrayList) msg.obj);
					}
				}
				action.showCancelableDialog(action.getString(R.string.add_success), false, new SelectSwitchDoneCallback(this));
			} else {
				action.showDialog(action.getString(R.string.add_faild));
			}
			break;
		default:
			break;
		}
	}

}
