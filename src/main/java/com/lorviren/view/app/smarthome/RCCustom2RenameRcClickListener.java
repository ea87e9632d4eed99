/*
 * Handles both steps of renaming the remote: the tap opens an input dialog prefilled with the
 * controller's name, and the dialog's result is written back to the controller, the activity and
 * the title.
 */
package com.lorviren.view.app.smarthome;

import android.view.View;

import com.lorviren.view.utils.InputDialog;

/** "Rename the remote": the name typed becomes the remote's (kept until saved) and the title. */
class RCCustom2RenameRcClickListener implements View.OnClickListener, InputDialog.ResultCallback {
	final RCCustomActivity2 activity;

	RCCustom2RenameRcClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		// A new dialog is made on each tap and kept on the activity, with this same object as its
		// result callback.
		activity.inputDialog = new InputDialog(activity, "修改遥控器名称", "", "名称不能为空", null, 10, this);
		activity.inputDialog.showInput(activity.rcController.getRcName(), null);
	}

	@Override
	public void onResult(String value, Object tag) {
		activity.rcController.setRcName(value);
		activity.rcName = value;
		activity.titleName.setText(value);
	}
}
