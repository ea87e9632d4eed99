/*
 * Dims the activity's tipBar background to alpha 200 on touch down, then restores 255 on release
 * and calls handleNetworkAction(1).
 */
package com.app.view;

import android.view.MotionEvent;
import android.view.View;

/**refresh network status*/
class ButtonTouchListener implements View.OnTouchListener{
	final BActivity	activity;
	ButtonTouchListener(BActivity	_base){
		activity = _base;
	}

	@Override
	public boolean onTouch(View _ev, MotionEvent _event) {
		switch(_event.getAction()){
			case MotionEvent.ACTION_DOWN:
				activity.tipBar.getBackground().setAlpha(200);
				break;
			case MotionEvent.ACTION_UP:
				activity.tipBar.getBackground().setAlpha(255);
				//check network and update the state
				activity.handleNetworkAction(1);
				break;
			default:
				break;
		}
		// Not consuming the event lets the view's own handlers still run.
		return false;
	}
}
