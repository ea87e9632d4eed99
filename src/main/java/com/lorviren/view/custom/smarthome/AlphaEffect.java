package com.lorviren.view.custom.smarthome;

import android.view.View;

/**
 * Pressed look for a touched view: half transparent while pressed, opaque again on release.
 */
public class AlphaEffect {
	private static final float PRESSED_ALPHA = 0.5f;

	public void onPressed(View view) {
		view.setAlpha(PRESSED_ALPHA);
	}

	public void onReleased(View view) {
		view.setAlpha(1f);
	}
}
