/*
 * Touch listener for the bind page that hides the soft keyboard on each finger-down and consumes
 * that event; every other action returns false so the view handles it normally.
 */
package com.app.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**hide keyboard after touch screen*/
class BindHideKeyboardTouchListener implements View.OnTouchListener{
	final AppBindCCActivity	activity;
	BindHideKeyboardTouchListener(AppBindCCActivity	_loginActivity){
		activity = _loginActivity;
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
