/*
 * Background thread that loads the saved user from the login page's open user table and posts
 * message 512 to the page's handler, carrying the username, password and remember-password flag.
 */
package com.app.view;

import android.os.Bundle;
import android.os.Message;

import com.lorviren.view.model.table.UserInfo;

/**thread to load info of previous user into UI*/
class LoginInfoThread extends Thread{
	final AppLoginActivity	activity;
	LoginInfoThread(AppLoginActivity _loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void run() {
		if(activity.handler!=null){
			Message message = activity.handler.obtainMessage();
			message.what = 512;

			try{
				// Only with userInfo and an open userTable is arg1 set to 1; otherwise it stays
				// non-positive and nothing is sent.
				if(activity.userInfo!=null && activity.userTable!=null && activity.userTable.isOpen()){
					activity.userInfo.load(activity.userTable.getDatabase());
					Bundle data = new Bundle();
					data.putString("username",UserInfo.userName);
					data.putString("userpwd", activity.userInfo.getPassword(activity.userTable.getDatabase()));
					data.putBoolean("is_record_pwd", activity.userInfo.isRecordPassword());
					message.setData(data);
					message.arg1 = 1;
				}
			}catch(Exception _e){
				_e.printStackTrace();
				message.arg1 = -1;
			}

			// Load failures set arg1 to -1, so only a successful load reaches the handler.
			if(activity.handler!=null && message.arg1 > 0){
				activity.handler.sendMessage(message);
			}
		}
	}
}
