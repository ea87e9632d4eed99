package com.sydario.view.app;

import com.lorviren.view.utils.TimePicker;

/** GangedHigh's picked time: pickerType 1 is the window's start, 0 its end. */
class TimeSetListener implements TimePicker.TextChangeCallback {
	final GangedHigh activity;

	TimeSetListener(GangedHigh activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSet(String time, int hour, int minute) {
		if (activity.pickerType == 1) {
			activity.setStartTime(activity.startTimeView, time);
		} else {
			activity.setEndTime(activity.endTimeView, time);
		}
	}
}
