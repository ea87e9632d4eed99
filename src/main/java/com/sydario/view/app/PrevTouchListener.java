package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * The "up a folder" button of FileSharingActivity3: pressed look while touched, and the click on
 * release.
 */
class PrevTouchListener implements View.OnTouchListener {
	final FileSharingActivity3 activity;

	PrevTouchListener(FileSharingActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.alphaEffect.onPressed(v);
			break;
		case MotionEvent.ACTION_UP:
			activity.alphaEffect.onReleased(v);
			activity.onClick(v);
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.alphaEffect.onReleased(v);
			break;
		}
		return true;
	}
}
