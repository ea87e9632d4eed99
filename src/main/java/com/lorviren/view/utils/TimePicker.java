package com.lorviren.view.utils;

import android.app.Activity;
import android.app.TimePickerDialog;

/** A time dialog: the time set goes to the callback as "HH:mm" with its hour and minute. */
public class TimePicker implements TimePickerDialog.OnTimeSetListener {

	public interface TextChangeCallback {
		void onValueSet(String time, int hour, int minute);
	}

	final TextChangeCallback callback;
	TimePickerDialog dialog;

	public TimePicker(TextChangeCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, int hour, int minute) {
		dismiss();
		dialog = new TimePickerDialog(activity, this, hour, minute, true);
		dialog.show();
	}

	@Override
	public void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
		callback.onValueSet(String.format("%02d:%02d", hour, minute), hour, minute);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
