/*
 * Handles message 100 posted by ActionAddCallback: it hides the loading view and shows a
 * cancelable dialog with the outcome. On status 1 it first hands the saved action list to the
 * result listener registered under SceneSetActivity's class name, if the application and the
 * listener exist.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;

import java.util.ArrayList;

class ActionHandler extends Handler {
	final SelectSingleSwitchAction owner;

	ActionHandler(SelectSingleSwitchAction owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			owner.dismissLoading();
			String message;
			final int status = msg.arg1;
			if (status == 1) {
				ZZGXApplication application = (ZZGXApplication) owner.getApplication();
				if (application != null) {
					ZZGXApplication.ResultListener listener = application.getResultListener(SceneSetActivity.class.getName());
					if (listener != null) {
						// The list here is the obj ActionAddCallback sets only on success, so the
						// cast holds on this branch.
						listener.onResult(2, 5, (ArrayList) msg.obj);
					}
				}
				message = owner.getString(R.string.add_success);
			} else {
				message = (String) msg.obj;
			}
			// The close callback carries the status, so only a success navigates away.
			owner.showCancelableDialog(message, false, new ActionFinishCallback(this, status));
		}
		super.handleMessage(msg);
	}
}
