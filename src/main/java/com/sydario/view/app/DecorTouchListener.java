/*
 * Hides the soft keyboard when a finger first touches down on the view.
 */
package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**
 * 点击页面空白处时收起软键盘
 */
class DecorTouchListener implements View.OnTouchListener {
	final BaseActivity activity;

	DecorTouchListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Utils.hideSoftInput(activity);
		}
		// Returning false leaves the touch unconsumed, so the touched view still receives it.
		return false;
	}
}
