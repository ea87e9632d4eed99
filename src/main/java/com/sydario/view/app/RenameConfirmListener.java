package com.sydario.view.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

/** OK of OutletActivity's rename form: an empty name is refused, else the outlet is renamed on the server. */
class RenameConfirmListener implements View.OnClickListener {
	final OutletActivity activity;
	final EditText input;
	final TextView err;
	final Door door;

	RenameConfirmListener(OutletActivity activity, EditText input, TextView err, Door door) {
		this.activity = activity;
		this.input = input;
		this.err = err;
		this.door = door;
	}

	@Override
	public void onClick(View v) {
		String name = input.getText().toString().trim();
		if (name.length() == 0) {
			err.setText("名称不能为空");
			err.setVisibility(View.VISIBLE);
			return;
		}
		Utils.hideSoftInput(activity, input);
		activity.dismissDialog();
		activity.controller.renameDevice(door, door.getName(), name);
	}
}
