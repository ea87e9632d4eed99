package com.sydario.view.app;

/** GangedActivity's page of the air detectors: the controller reports none yet (see AirDetector). */
public class AirDetectorFragment extends GangedFragment {
	public AirDetectorFragment() {
		super(null);
	}
}
