package com.sydario.view.app;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.custom.ToggleCallback;

/**
 * Stores a toggle's position in the door's state: on gives 1 and off gives 0. The two-argument
 * onClick does nothing.
 */
class SelectDoorActionToggleListener implements ToggleCallback {

	final SelectDoorActionViewProvider holder;
	private final Door door;

	SelectDoorActionToggleListener(SelectDoorActionViewProvider holder, Door obj) {
		this.holder = holder;
		door = obj;
	}

	@Override
	public void onClick(boolean on, int id) {

	}

	@Override
	public void onClick(boolean isOn) {
		if (isOn) {
			door.setState((byte) 1);
		} else {
			door.setState((byte) 0);
		}
	}

}
