/*
 * Background thread that saves the username, the activity's current password and the remember flag
 * to the local user table.
 */
package com.app.view;

import com.lorviren.view.control.table.DbHelper;

/**thread to change login info in local database*/
class LoginRequestThread extends Thread{
	final AppLoginActivity	activity;
	LoginRequestThread(AppLoginActivity _loginActivity,String _username,boolean _isRecordUserName){
		activity = _loginActivity;
		username = _username;
		rememberPassword = _isRecordUserName;
	}
	private final String	username;
	private final boolean	rememberPassword;

	@Override
	public void run() {
		//change user info in database
		if(!activity.isActivityGone() && activity.handler!=null
				 && DbHelper.isOpen(activity.userTable)){
			// Reaching this write needs a live page, a handler and an open table; otherwise
			// nothing is saved.
			activity.userInfo.saveLoginInfo(activity.userTable.getDatabase(), username, activity.password,
					rememberPassword );
		}
	}
}
