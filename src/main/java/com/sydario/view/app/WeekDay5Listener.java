package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** Week day 5 of a power's window (see WeekDay0Listener). */
class WeekDay5Listener extends WeekDay0Listener {
	WeekDay5Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, 5);
	}
}
