/*
 * Gives the key a code type through the controller once the key-type dialog is confirmed, then
 * closes the dialog.
 */
package com.lorviren.view.app.smarthome;

import android.content.DialogInterface;
import android.widget.ListView;

import com.lorviren.view.model.table.Key;

/** OK of the key-type dialog: the key takes the code type checked. */
class RCCustom2KeyTypeSureListener implements DialogInterface.OnClickListener {
	final RCCustomActivity2 activity;
	final Key key;

	RCCustom2KeyTypeSureListener(RCCustomActivity2 activity, Key key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ListView list = activity.choiceDialog.getListView();
		// The checked row's position is the code type. With no row checked (position -1), the last
		// type picked, defaultCodeType, is used instead. For example, a checked row 1 gives type
		// 1.
		byte codeType = list.getCheckedItemPosition() >= 0 ? (byte) list.getCheckedItemPosition() : activity.defaultCodeType;
		activity.rcController.setCodeType(key, codeType);
		dialog.dismiss();
	}
}
