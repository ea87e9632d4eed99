package com.lorviren.view.app.smarthome;

import com.lorviren.view.model.table.Key;
import com.lorviren.view.utils.InputDialog;

/** The name typed for a key: keyType 0 adds a key of that name, any other renames the key. */
class RCCustom2KeyNameClickListener implements InputDialog.ResultCallback {
	final RCCustomActivity2 activity;
	final Key key;
	final int keyType;

	RCCustom2KeyNameClickListener(RCCustomActivity2 activity, Key key, int keyType) {
		this.activity = activity;
		this.key = key;
		this.keyType = keyType;
	}

	@Override
	public void onResult(String value, Object tag) {
		if (keyType == 0) {
			activity.rcController.addKey(value);
		} else {
			activity.rcController.renameKey(key, value);
		}
		activity.refreshKeyGrid();
	}
}
