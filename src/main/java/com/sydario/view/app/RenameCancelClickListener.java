package com.sydario.view.app;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

/** Cancel of a rename dialog: the keyboard goes and the dialog closes. */
class RenameCancelClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final EditText nameEdit;

	RenameCancelClickListener(BaseActivity activity, EditText nameEdit) {
		this.activity = activity;
		this.nameEdit = nameEdit;
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(activity, nameEdit);
		activity.dismissDialog();
	}
}
