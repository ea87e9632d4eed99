/*
 * Handles OK on DeviceActivity's add form. DialogSureListener.refuses checks the trimmed name and
 * may write into errorView. Only after the name passes is the keyboard hidden, the dialog closed
 * and the device added with the selected type.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.utils.Utils;

/** Sure of DeviceActivity's add form: a name of 1 to 20 characters, with the type picked. */
class AddConfirmListener implements View.OnClickListener {
	final DeviceActivity activity;
	final TextView errorView;
	final DeviceActivity.DeviceIconAdapter types;

	AddConfirmListener(DeviceActivity activity, TextView errorView, DeviceActivity.DeviceIconAdapter types) {
		this.activity = activity;
		this.errorView = errorView;
		this.types = types;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		// On refusal the dialog stays open, so the user can correct the name in place.
		if (DialogSureListener.refuses(name, errorView)) {
			return;
		}
		Utils.hideSoftInput(activity, activity.nameInput);
		activity.dismissDialog();
		activity.addDevice(types.getSelectedTypeId(), name);
	}
}
