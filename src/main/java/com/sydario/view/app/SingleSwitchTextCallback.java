/*
 * After the time picker sets a time, shows it, and when it differs from the stored time (ignoring
 * surrounding spaces) stores it and saves the task for the current route. Type 0 edits the disable
 * time and type 1 the enable time; other types only update the text.
 */
package com.sydario.view.app;

import android.widget.TextView;

import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.utils.TimePicker;

class SingleSwitchTextCallback implements TimePicker.TextChangeCallback {
	final SingleSwitchDetail detail;
	private final TextView text;
	private final int type;
	private final OutletRoute route;

	SingleSwitchTextCallback(final SingleSwitchDetail detail,
			final TextView text, final int type, final OutletRoute route) {
		this.detail = detail;
		this.text = text;
		this.type = type;
		this.route = route;
	}

	@Override
	public void onValueSet(String time, int hour, int minute) {
		text.setText(time);

		switch (type) {
		case 0:
			if (!route.getDisableTime().trim().equals(time.trim())) {

				route.setDisableTime(time);
				detail. saveTask(0, 
						detail. routeIndex, false, false);
			}
			break;
		case 1:
			if (!route.getEnableTime().trim().equals(time.trim())) {

				route.setEnableTime(time);
				detail. saveTask(0, 
						detail. routeIndex, false, true);
			}
			break;
		default:
			break;
		}
	}
}
