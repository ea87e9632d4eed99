package com.lorviren.view.app.hic;

import android.view.View;
import android.widget.EditText;

/** The clear button empties its field of the camera form. */
class ClearClickListener implements View.OnClickListener {
	final HCAddDeviceActivity activity;
	final EditText editText;

	ClearClickListener(HCAddDeviceActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
