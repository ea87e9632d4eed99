package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** Week day 3 of a power's window (see WeekDay0Listener). */
class WeekDay3Listener extends WeekDay0Listener {
	WeekDay3Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, 3);
	}
}
