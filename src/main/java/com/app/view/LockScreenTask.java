/*
 * Timer task that marks a gesture lock as pending when the gesture lock state is 1 and the page it
 * was created for is still the application's current activity. It only prints its checks and sets
 * the pending flag; it shows no lock screen itself.
 */
package com.app.view;

import android.app.Activity;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.UserInfo;

import java.util.TimerTask;

class LockScreenTask extends TimerTask{
	final BActivity	activity;
	private final Activity currentPage;

	LockScreenTask(BActivity	_activity,Activity currPage){
		activity = _activity;
		currentPage = currPage;
	}

	@Override
	public void run() {
		System.out.println("=onStop==_lock_screen=="
				+"UserInfo.isEnableGesture()="+UserInfo.getGestureLockState()
				+"=currPage="+currentPage.getClass().getName());
		//启用了手势图案，如果当前页面仍是最前的Activity，则进行图案锁屏
		if(UserInfo.getGestureLockState()==1){
			ZZGXApplication app = (ZZGXApplication)activity.getApplication();
			System.out.println("=onStop==_lock_screen=="
					+"UserInfo.isEnableGesture()==11="+UserInfo.getGestureLockState());
			// The reference comparison means any page that became current after scheduling keeps
			// the lock from being armed.
			if(app!=null && app.getCurrentActivity()==currentPage){
				System.out.println("=onStop==_lock_screen=="
						+"UserInfo.isEnableGesture()==22="+UserInfo.getGestureLockState());
				//设置启用锁频
				app.setLockPending(true);
			}
		}
	}
	
}
