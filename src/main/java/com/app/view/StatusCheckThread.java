/*
 * Background thread that picks ExitApp's next page from the saved user in the local database. Role
 * 32 or a logged-out user leads to login; a logged-in user goes to the lock screen, with ZZGX2 as
 * its target, when the application has locking enabled and the gesture state is 1, and to ZZGX2
 * otherwise. Each navigation is posted to the UI thread, and the database and user info are closed
 * in finally.
 */
package com.app.view;

import android.content.Intent;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;

class StatusCheckThread extends Thread{
	final ExitApp activity;
	private final ZZGXApplication application;
	StatusCheckThread(ExitApp _exitApp, ZZGXApplication _application){
		activity = _exitApp;
		application = _application;
	}

	@Override
	public void run() {
		/**
		 * 线程同步进行
		 */
		synchronized (ExitApp.class) {
			UserInfo userInfo = null;
			DbHelper dbTable = null;
			Intent intent = null;
			try{
				// The gone check is repeated before each step so that no navigation starts from a
				// closed page.
				if(activity.isActivityGone())return;
				userInfo = new UserInfo(activity);
				if(activity.isActivityGone())return;
				dbTable = new DbHelper(activity);
				userInfo.load(dbTable.getDatabase());

				//打开登录页面
				if(userInfo.getRole()== 32){
					if(activity.isActivityGone())return;
					activity.runOnUiThread(new OpenLoginRunnable(this));
					return;
				}
				//未登录，打开登录页面
				if(!userInfo.isLoggedIn()){
					if(!activity.isActivityGone())
						activity.runOnUiThread(new OpenLoginPageRunnable(this));
					return;
				}else{// 查看是否开启了图案锁屏
					int lockStatus = UserInfo.getGestureLockState();
					if(application.isLockEnabled() && lockStatus==1){//启用了图案锁屏
						// 直接跳转到图案锁屏activity
						intent = new Intent();
						intent.putExtra("classname", ZZGX2.class.getName());
						intent.setClass(activity, LockScreenActivity.class);
						System.out.println("=exitapp  onResume=="+intent.getStringExtra("classname"));
						if(activity.isActivityGone())return;
						activity.runOnUiThread(new StartIntentRunnable(this,intent));
						return;
					}else{//跳到主页面
						if(activity.isActivityGone())return;
						activity.runOnUiThread(new OpenMainRunnable(this));
						return;
					}
				}
			}
			catch(Exception e){
				// Exceptions are only printed, and no page is opened in that case.
				e.printStackTrace();
			}finally{
				if(dbTable!=null){
					dbTable.close();
				}
				if(userInfo!=null){
					userInfo.close();
				}
			}
		}
	}
	
}
