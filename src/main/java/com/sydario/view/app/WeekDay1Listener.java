package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** Week day 1 of a power's window (see WeekDay0Listener). */
class WeekDay1Listener extends WeekDay0Listener {
	WeekDay1Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, 1);
	}
}
