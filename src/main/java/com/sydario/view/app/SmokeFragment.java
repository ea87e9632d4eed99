package com.sydario.view.app;

/** GangedActivity's page of the smoke detectors (type 50). */
public class SmokeFragment extends GangedFragment {
	public SmokeFragment() {
		super("50");
	}
}
