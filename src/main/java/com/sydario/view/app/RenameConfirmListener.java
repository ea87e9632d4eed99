package com.sydario.view.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.Utils;

/**
 * A device's new name, saved for it on the server: OK of OutletActivity's rename form (an empty
 * name is refused there), or the name typed in APPDeviceListActivity's rename dialog (its tag the
 * device).
 */
class RenameConfirmListener implements View.OnClickListener, InputDialog.ResultCallback {
	OutletActivity outlets;
	EditText input;
	TextView err;
	Door door;
	APPDeviceListActivity devices;

	RenameConfirmListener(OutletActivity activity, EditText input, TextView err, Door door) {
		this.outlets = activity;
		this.input = input;
		this.err = err;
		this.door = door;
	}

	RenameConfirmListener(APPDeviceListActivity activity) {
		this.devices = activity;
	}

	@Override
	public void onClick(View v) {
		String name = input.getText().toString().trim();
		if (name.length() == 0) {
			err.setText("名称不能为空");
			err.setVisibility(View.VISIBLE);
			return;
		}
		Utils.hideSoftInput(outlets, input);
		outlets.dismissDialog();
		outlets.controller.renameDevice(door, door.getName(), name);
	}

	@Override
	public void onResult(String value, Object tag) {
		Door door = (Door) tag;
		devices.showLoadingMessage(devices.getString(R.string.changing));
		devices.devicePresenter.renameDevice(door, door.getName(), value);
	}
}
