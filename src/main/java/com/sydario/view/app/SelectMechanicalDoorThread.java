package com.sydario.view.app;

import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/** Asks the IR forwarder of each single-fire switch (80-82) in the list not yet known. */
class SelectMechanicalDoorThread extends Thread {
	final SelectMechanical mechanical;
	final ArrayList<Door> list;

	SelectMechanicalDoorThread(SelectMechanical mechanical, ArrayList<Door> list) {
		this.mechanical = mechanical;
		this.list = list;
	}

	@Override
	public void run() {
		for (Door door : list) {
			if (door.getType() >= 80 && door.getType() <= 82 && !mechanical.hasIrSn(door.getSn())) {
				mechanical.requestIrSn(door, false);
			}
		}
	}
}
