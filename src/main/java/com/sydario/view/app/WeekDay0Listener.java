package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.PowerItem;

/**
 * A week day of a power's window (0 Monday to 6 Sunday; WeekDay1Listener to WeekDay6Listener name
 * the others): a tap turns the day on or off.
 */
class WeekDay0Listener implements View.OnClickListener {
	final PowerActivity.PowerExpandableAdapter adapter;
	final PowerItem item;
	final int day;

	WeekDay0Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		this(adapter, item, 0);
	}

	WeekDay0Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item, int day) {
		this.adapter = adapter;
		this.item = item;
		this.day = day;
	}

	@Override
	public void onClick(View v) {
		((PowerActivity) v.getContext()).bindWeekDay(v, day, item);
	}
}
