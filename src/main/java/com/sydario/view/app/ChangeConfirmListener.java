/*
 * Checks the trimmed name typed into DeviceActivity's rename dialog with
 * DialogSureListener.refuses; an accepted name closes the keyboard and the dialog, then asks the
 * activity to rename the device.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.TextView;

import com.lorviren.view.model.table.Device;
import com.lorviren.view.utils.Utils;

/** Sure of DeviceActivity's rename form: a name of 1 to 20 characters. */
class ChangeConfirmListener implements View.OnClickListener {
	final DeviceActivity activity;
	final TextView errorView;
	final Device device;

	ChangeConfirmListener(DeviceActivity activity, TextView errorView, Device device) {
		this.activity = activity;
		this.errorView = errorView;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		// When refuses returns true the method stops here and the dialog stays open for another
		// try.
		if (DialogSureListener.refuses(name, errorView)) {
			return;
		}
		Utils.hideSoftInput(activity, activity.nameInput);
		activity.dismissDialog();
		activity.changeDeviceName(device, name);
	}
}
