/*
 * Dialog callback for the login page: a true result opens AppBindCCActivity with a forward
 * animation and finishes the login page, while a false result does nothing.
 */
package com.app.view;

import android.content.Intent;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

/**listener that opens the bind page after confirmation*/
class BindConfirmListener implements DialogCallback{
	final AppLoginActivity	activity;
	BindConfirmListener(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void onResult(Object _obj) {
		if((Boolean)_obj){
			Intent intent = new Intent();
			// Passes the login class name under last_page_class for the opened page to read.
			intent.putExtra("last_page_class", AppLoginActivity.class.getName());
			intent.setClass(activity, AppBindCCActivity.class);
			Utils.startIntent(activity, intent, Utils.ANIM_FORWARD);
			activity.finish();
		}
	}
}
