package com.sydario.view.app;

import com.lorviren.view.model.table.PowerItem;

/** The end time of a power's window, picked as StartTimeListener picks the start. */
class EndTimeListener extends StartTimeListener {
	EndTimeListener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		super(adapter, item, true);
	}
}
