/*
 * Reusable touch listener for any Activity: every finger-down hides the soft keyboard and is
 * consumed, while move, up and other actions return false.
 */
package com.app.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**listener to hide keyboard*/
public class HideKeyboardTouchListener implements View.OnTouchListener{
	final Activity	activity;
	public HideKeyboardTouchListener(Activity	_activity){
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
