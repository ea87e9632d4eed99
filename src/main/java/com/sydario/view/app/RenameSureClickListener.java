/*
 * Checks and submits a sensor's new name for DoorActivity or SmokeActivity. Both screens go
 * through one constructor that takes the screen, its DeviceController and the door.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

/**
 * Sure of the rename dialog of DoorActivity or SmokeActivity: an empty name is refused, another one
 * saved for the sensor.
 */
class RenameSureClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final DeviceController controller;
	final EditText nameEdit;
	final TextView errView;
	final Door door;

	RenameSureClickListener(DoorActivity activity, EditText nameEdit, TextView errView, Door door) {
		// DoorActivity renames through its doorController.
		this(activity, activity.doorController, nameEdit, errView, door);
	}

	RenameSureClickListener(SmokeActivity activity, EditText nameEdit, TextView errView) {
		// SmokeActivity renames through deviceRequest. The door is the screen's selectedDoor read
		// at construction, so a later change of selection is not seen here.
		this(activity, activity.deviceRequest, nameEdit, errView, activity.selectedDoor);
	}

	RenameSureClickListener(BaseActivity activity, DeviceController controller, EditText nameEdit, TextView errView,
			Door door) {
		this.activity = activity;
		this.controller = controller;
		this.nameEdit = nameEdit;
		this.errView = errView;
		this.door = door;
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		// The name is trimmed first, so a name of only spaces is refused too and the dialog stays
		// open with the error shown.
		if (name.length() == 0) {
			errView.setText(R.string.warm_input_hint);
			errView.setVisibility(View.VISIBLE);
			return;
		}
		Utils.hideSoftInput(activity, nameEdit);
		activity.dismissDialog();
		activity.showLoadingMessage(activity.getString(R.string.changing));
		// The door's current name goes along with the new one.
		controller.renameDevice(door, door.getName(), name);
	}
}
