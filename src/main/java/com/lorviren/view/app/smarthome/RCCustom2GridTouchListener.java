package com.lorviren.view.app.smarthome;

import android.view.MotionEvent;
import android.view.View;

/** A finger lifted off the grid (not on a key) releases the key shown pressed. */
class RCCustom2GridTouchListener implements View.OnTouchListener {
	final RCCustomActivity2 activity;

	RCCustom2GridTouchListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !activity.isEditMode
				&& activity.pressedView != null) {
			activity.on_view_blur(activity.pressedView);
			activity.pressedView = null;
			activity.isKeyPressed = false;
		}
		return false;
	}
}
