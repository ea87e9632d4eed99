package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** Week day 4 of a power's window (see WeekDay0Listener). */
class WeekDay4Listener extends WeekDay0Listener {
	WeekDay4Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, 4);
	}
}
