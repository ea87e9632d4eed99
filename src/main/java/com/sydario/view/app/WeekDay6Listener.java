package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** Week day 6 of a power's window (see WeekDay0Listener). */
class WeekDay6Listener extends WeekDay0Listener {
	WeekDay6Listener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, 6);
	}
}
