/*
 * Routes each tap on DoorDetails by view id: back, the arm and disarm check boxes, the two time
 * views and the fourteen week-day buttons. Each call passes a side flag, 1 for arm (enable) and 0
 * for disarm.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

/**
 * DoorDetails' taps: back, the arm (enable) and disarm (disable) check boxes and times, and the
 * week days of each side (enable_week_0 is Sunday).
 */
class ClickHandler implements View.OnClickListener {
	static final int[] ENABLE_WEEK = { R.id.enable_week_0, R.id.enable_week_1, R.id.enable_week_2,
			R.id.enable_week_3, R.id.enable_week_4, R.id.enable_week_5, R.id.enable_week_6 };
	static final int[] DISABLE_WEEK = { R.id.disable_week_0, R.id.disable_week_1, R.id.disable_week_2,
			R.id.disable_week_3, R.id.disable_week_4, R.id.disable_week_5, R.id.disable_week_6 };
	final DoorDetails detail;

	ClickHandler(DoorDetails detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_title) {
			detail.onBackKey();
		} else if (id == R.id.enable_checkbox || id == R.id.disable_checkbox) {
			// The last argument is true only for the arm check box.
			detail.saveScene(0, detail.wheelIndex, false, id == R.id.enable_checkbox);
		} else if (id == R.id.enable_time_view || id == R.id.disable_time_view) {
			detail.showTimePicker(v, id == R.id.enable_time_view ? 1 : 0);
		} else {
			// The loop index is the day passed on, so enable_week_3 gives toggleWeekDay(v, 3, 1);
			// an id matching neither array does nothing.
			for (int day = 0; day < 7; day++) {
				if (id == ENABLE_WEEK[day]) {
					detail.toggleWeekDay(v, day, 1);
				} else if (id == DISABLE_WEEK[day]) {
					detail.toggleWeekDay(v, day, 0);
				}
			}
		}
	}
}
