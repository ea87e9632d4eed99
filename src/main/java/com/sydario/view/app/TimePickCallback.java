package com.sydario.view.app;

import android.widget.TextView;

import com.lorviren.view.utils.TimePicker;

/** A time picked on DoorDetails: flag 1 is the arm (enable) time, else the disarm time; saved. */
class TimePickCallback implements TimePicker.TextChangeCallback {
	final DoorDetails detail;
	final TextView view;
	final int flag;

	TimePickCallback(DoorDetails detail, TextView view, int flag) {
		this.detail = detail;
		this.view = view;
		this.flag = flag;
	}

	@Override
	public void onValueSet(String time, int hour, int minute) {
		view.setText(time);
		if (flag == 1) {
			detail.route.setEnableTime(time);
		} else {
			detail.route.setDisableTime(time);
		}
		detail.onTimeChosen(time, hour, flag);
	}
}
