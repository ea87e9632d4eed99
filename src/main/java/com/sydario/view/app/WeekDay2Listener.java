package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** Week day 2 of a power's window (see WeekDay0Listener). */
class WeekDay2Listener extends WeekDay0Listener {
	WeekDay2Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, 2);
	}
}
