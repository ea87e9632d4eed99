package com.app.view;

import android.view.MotionEvent;
import android.view.View;

import com.lorviren.view.utils.Utils;

/**listener to hide keyboard*/
class HideKeyboardTouchListener implements View.OnTouchListener{
	final AppRegisterActivity	activity;
	HideKeyboardTouchListener(AppRegisterActivity	_activity){
		activity = _activity;
	}

	@Override
	public boolean onTouch(View _v, MotionEvent _event) {
		// Only the down event hides the keyboard and is consumed; other actions pass on to the
		// view.
		if(_event.getAction()==MotionEvent.ACTION_DOWN){
			Utils.hideSoftInput(activity);
			return true;
		}
		return false;
	}
}
