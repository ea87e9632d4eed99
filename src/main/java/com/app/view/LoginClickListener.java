package com.app.view;

import android.view.View;

import com.lorviren.view.utils.Utils;

/**listener of the buttons on the login page*/
class LoginClickListener implements View.OnClickListener{
	final AppLoginActivity	activity;
	LoginClickListener(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void onClick(View _v) {
		switch (_v.getId()) {
		case R.id.loginBtn:
			Utils.hideSoftInput(activity);
			activity.attemptLogin();
			break;
		//the register and forget pages come back to a new login page
		case R.id.registerBtn:
			Utils.openActivity(activity, AppRegisterActivity.class, Utils.ANIM_FORWARD);
			activity.finish();
			break;
		case R.id.forgetBtn:
			Utils.openActivity(activity, ForgetActivity.class, Utils.ANIM_FORWARD);
			activity.finish();
			break;
		case R.id.back_title:
			activity.onBackKey();
			break;
		default:
			break;
		}
	}
}
