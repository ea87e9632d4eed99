/*
 * A press on the login page's background hides the keyboard and consumes that press.
 */
package com.app.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**listener to hide keyboard*/
class PageTouchListener implements View.OnTouchListener{
	final AppLoginActivity	activity;
	PageTouchListener(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public boolean onTouch(View _v, MotionEvent _event) {
		if(_event.getAction()==MotionEvent.ACTION_DOWN){
			Utils.hideSoftInput(activity);
			return true;
		}
		// Moves and ups pass through untouched.
		return false;
	}
}
