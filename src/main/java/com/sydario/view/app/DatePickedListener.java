/*
 * Writes the picked day as year-month-day into IPCRecordList's start or end field. Only the start
 * also stores the year, month and day on the activity.
 */
package com.sydario.view.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorviren.view.utils.DateUtil;

/** The day picked for the recordings' search: dateType 1 the start, any other the end. */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	final IPCRecordList activity;
	final int dateType;

	DatePickedListener(IPCRecordList activity, int dateType) {
		this.activity = activity;
		this.dateType = dateType;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are zero-based, so March arrives as 2 and is shown as month + 1.
		String text = year + "-" + DateUtil.formatTwoDigits(month + 1) + "-" + DateUtil.formatTwoDigits(day);
		if (dateType == 1) {
			activity.selectedYear = year;
			// selectedMonth keeps the zero-based value.
			activity.selectedMonth = month;
			activity.selectedDay = day;
			activity.startTimeView.setText(text);
		} else {
			activity.endTimeView.setText(text);
		}
	}
}
