package com.app.view;

import android.view.ViewTreeObserver;

/**once the user name field is laid out, the suggestion list takes its width*/
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final AppLoginActivity	activity;
	LayoutListener(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void onGlobalLayout() {
		int width = activity.userNameView.getWidth();
		if(width > 0){
			activity.userNameView.setDropDownWidth(width);
			activity.userNameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}
