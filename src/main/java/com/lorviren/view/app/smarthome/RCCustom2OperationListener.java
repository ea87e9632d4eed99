/*
 * Sends a tap on the key menu to the activity: the menu always closes first, then the row's
 * position picks which action runs on the current key.
 */
package com.lorviren.view.app.smarthome;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/** The key menu of RCCustomActivity2: 0 learn, then for a custom key 1 rename, 2 key type, 3 delete. */
class RCCustom2OperationListener implements OperationListener {
	final RCCustomActivity2 activity;

	RCCustom2OperationListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		activity.dismissOperationDialog();
		// A position outside 0 to 3 does nothing beyond closing the menu.
		switch (position) {
		case 0:
			activity.startStudy();
			break;
		case 1:
			activity.editCurrentKey(1);
			break;
		case 2:
			activity.checkSaveDataKeyType();
			break;
		case 3:
			activity.confirmDeleteKey(activity.rcController.currKey);
			break;
		}
	}
}
