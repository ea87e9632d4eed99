/*
 * Acts only on ACTION_UP, hiding the keyboard for the input before closing the dialog.
 */
package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

/** Cancel of the camera rename dialog. */
class RenameCancelTouchListener implements View.OnTouchListener {
	final IPCListActivity activity;
	final EditText input;

	RenameCancelTouchListener(IPCListActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Utils.hideSoftInput(activity, input);
			activity.dismissDialog();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
