/*
 * Edits a PowerItem's start or end time through a 24-hour TimePickerDialog. The same object is
 * both the click listener and the dialog's callback, and the adapter redraws after each set. The
 * two-argument constructor edits the start time.
 */
package com.sydario.view.app;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.lorviren.view.model.table.PowerItem;

/**
 * The start time of a power's window: a time picker opened at the current value (00:00 when there
 * is none) sets it as "HH:mm".
 */
class StartTimeListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
	final PowerActivity.PowerExpandableAdapter adapter;
	final PowerItem item;
	final boolean end;

	StartTimeListener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		this(adapter, item, false);
	}

	StartTimeListener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item, boolean end) {
		this.adapter = adapter;
		this.item = item;
		this.end = end;
	}

	@Override
	public void onClick(View v) {
		String time = end ? item.getEndTime() : item.getStartTime();
		int hour = 0;
		int minute = 0;
		// Values such as "7:5" or "07:30" are parsed; null or anything else, such as "7.30",
		// leaves the picker at 00:00.
		if (time != null && time.matches("\\d{1,2}:\\d{1,2}")) {
			hour = Integer.parseInt(time.substring(0, time.indexOf(':')));
			minute = Integer.parseInt(time.substring(time.indexOf(':') + 1));
		}
		new TimePickerDialog(v.getContext(), this, hour, minute, true).show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		// Zero-padded, so hour 7 and minute 5 become "07:05".
		String time = String.format("%02d:%02d", hour, minute);
		if (end) {
			item.setEndTime(time);
		} else {
			item.setStartTime(time);
		}
		adapter.notifyDataSetChanged();
	}
}
