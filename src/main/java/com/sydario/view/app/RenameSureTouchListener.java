/*
 * On ACTION_UP, checks the trimmed name with DialogSureListener.refuses, which writes to the error
 * view, and submits a valid name through the screen's controller.
 */
package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

/** Sure of the camera rename dialog: a name of 1 to 20 characters is saved with the controller. */
class RenameSureTouchListener implements View.OnTouchListener {
	final IPCListActivity activity;
	final EditText input;
	final TextView errorView;
	final Door door;

	RenameSureTouchListener(IPCListActivity activity, EditText input, TextView errorView, Door door) {
		this.activity = activity;
		this.input = input;
		this.errorView = errorView;
		this.door = door;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String name = input.getText().toString().trim();
			// A refused name returns early, leaving the dialog and keyboard up for correction.
			if (DialogSureListener.refuses(name, errorView)) {
				return false;
			}
			Utils.hideSoftInput(activity, input);
			activity.dismissDialog();
			activity.showLoadingMessage(activity.getString(R.string.changing));
			activity.controller.renameDevice(door, door.getName(), name);
		}
		// Returns false in every case, so the touch is never consumed.
		return false;
	}
}
