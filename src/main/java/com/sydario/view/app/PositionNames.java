package com.sydario.view.app;

/** The default names of the keys (positions) of a scene-switch panel. */
class PositionNames {

	/** The name of the key at index (from 0): 按键1, 按键2, ... */
	static String getName(int deviceType, int index) {
		return "按键" + (index + 1);
	}
}
