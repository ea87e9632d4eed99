/*
 * Handles message 100, which carries the result of an add-actions request. When arg1 is 1, it
 * hands the action list in msg.obj to the result listener registered under SceneSetActivity's
 * class name, with codes 2 and 4. It then shows a success dialog whose callback leaves this
 * screen. Otherwise it toasts msg.obj as text.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;

import java.util.ArrayList;

class SelectCurtainActionHandler extends Handler {
	final SelectCurtainAction activity;

	SelectCurtainActionHandler(SelectCurtainAction activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// msg.obj is the action list only when arg1 is 1. In every other case it is a message
			// string, which is how SelectCurtainActionSubmitCallback fills it.
			if (msg.arg1 == 1) {
				ZZGXApplication app = (ZZGXApplication) activity.getApplication();
				if (app != null) {
					ZZGXApplication.ResultListener l = app
							.getResultListener(SceneSetActivity.class.getName());
					// With no registered listener, the list is not passed on, but the success
					// dialog still appears.
					if (l != null) {
						l.onResult(2, 4,
								(ArrayList) msg.obj);
					}
				}
				

				activity.showCancelableDialog(activity.getString(R.string.add_success),false,new SelectCurtainActionSuccessCallback(this));
			
			} else {
				activity.showToast((String) msg.obj);
			}
			break;

		default:
			break;
		}
	}

}
