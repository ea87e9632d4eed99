package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.lorviren.view.model.table.Information;

import java.util.ArrayList;

/**
 * Message centre results on the main thread: 0 after a bulk delete, 1 with the loaded list.
 */
class InformationHandler extends Handler {
	final InformationActivity2 activity;

	InformationHandler(InformationActivity2 activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (activity.isActivityGone()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.exitEditMode();
			activity.refreshList();
			break;
		case 1:
			activity.informations = (ArrayList<Information>) msg.obj;
			activity.refreshList();
			break;
		}
	}
}
