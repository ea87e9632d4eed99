/*
 * Hides the soft keyboard on every touch-down over the forgot-password page and consumes that
 * event; other touch actions pass through unconsumed.
 */
package com.app.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**hide keyboard*/
class ForgetHideKeyboardListener implements View.OnTouchListener{
	final ForgetActivity activity;
	ForgetHideKeyboardListener(ForgetActivity _activity){
		activity = _activity;
	}

	@Override
	public boolean onTouch(View _v, MotionEvent _event) {
		if(_event.getAction()==MotionEvent.ACTION_DOWN){
			Utils.hideSoftInput(activity);
			return true;
		}
		return false;
	}
}
