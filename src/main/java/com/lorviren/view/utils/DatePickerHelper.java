package com.lorviren.view.utils;

import android.app.Activity;
import android.app.DatePickerDialog;

/** Picks a day in a date dialog and hands it to the listener (month from 0). */
public class DatePickerHelper {
	final DatePickerDialog.OnDateSetListener listener;

	public DatePickerHelper(DatePickerDialog.OnDateSetListener listener) {
		this.listener = listener;
	}

	public void show(Activity activity, int year, int month, int day) {
		new DatePickerDialog(activity, listener, year, month, day).show();
	}
}
