package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.custom.SlideView;

/**
 * Touches of the member list reach the row under the finger (pendingSlide), which slides open
 * sideways to show its delete button; while it slides the list does not take the touch.
 */
class ListTouchListener implements View.OnTouchListener {
	final UserCenterFamilyMember activity;

	ListTouchListener(UserCenterFamilyMember activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.pendingSlide = SlideView.rowAt(activity.listView, event);
		}
		return activity.pendingSlide != null && activity.pendingSlide.handleListTouch(event);
	}
}
