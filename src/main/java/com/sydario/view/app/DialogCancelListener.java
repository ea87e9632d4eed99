package com.sydario.view.app;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

/** Cancel of OutletActivity's rename form. */
class DialogCancelListener implements View.OnClickListener {
	final OutletActivity activity;
	final EditText input;

	DialogCancelListener(OutletActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(activity, input);
		activity.dismissDialog();
	}
}
