package com.sydario.view.app;

/** GangedActivity's page of the door sensors (type 49). */
public class DoorFragment2 extends GangedFragment {
	public DoorFragment2() {
		super("49");
	}
}
