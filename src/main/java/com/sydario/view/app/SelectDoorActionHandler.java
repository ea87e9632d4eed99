/*
 * Handles message 100, which carries an add-actions result. On arg1 1 it hands the list in msg.obj
 * to the listener registered under SceneSetActivity's class name, with codes 2 and 1, and uses
 * add_success as the text. Any other status uses msg.obj as the text. Both cases show a dialog
 * whose callback gets the status.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;

import java.util.ArrayList;

class SelectDoorActionHandler extends Handler {
	final SelectDoorAction activity;

	SelectDoorActionHandler(SelectDoorAction activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			String info = "";
			int status = msg.arg1;
			if (status == 1) {
				ZZGXApplication app = (ZZGXApplication) activity.getApplication();
				if (app != null) {
					ZZGXApplication.ResultListener l = app
							.getResultListener(SceneSetActivity.class.getName());
					if (l != null) {
						// Codes 2 and 1 are what the door screen sends; the curtain screen sends 2
						// and 4.
						l.onResult(2, 1,
								(ArrayList) msg.obj);
					}
				}
				info = activity.getString(R.string.add_success);
			} else {
				// For a status other than 1, msg.obj must be a String; any other type fails this
				// cast.
				info = (String) msg.obj;
			}
			activity.showCancelableDialog(info,false,new SelectDoorActionDialogCallback(this,status));
			
			break;

		default:
			break;
		}
		// Runs for every message after the switch. Handler's own handleMessage does nothing.
		super.handleMessage(msg);
	}

}
