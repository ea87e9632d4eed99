/*
 * Adds lifecycle logging and an active flag on top of BActivity. onCreate runs the base setup
 * first and then the initViews and initReceiver hooks. On resume, a non-null pendingMessage
 * triggers onResumeMessage. ActivityReceiver finishes the screen when it gets the close action.
 */
package com.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorviren.view.control.router.BaseMessage;
import com.lorviren.view.utils.Log;

public class BaseActivity extends BActivity {
	private ActivityReceiver receiver;
	protected IntentFilter intentFilter = new IntentFilter();
	/**
	 * True after onStart, onRestart and onResume, and false after onPause and onStop; this differs
	 * from alive, which stays true until onDestroy.
	 */
	public boolean active = true;

	protected BaseMessage pendingMessage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.print("BaseActivity===============onCreate()");
		// Runs inside super.onCreate from a subclass's point of view, so it runs before any code a
		// subclass places after its own super.onCreate call.
		initViews();
		initReceiver();
	}

	public void initPage() {
	}

	public void initViews() {
	}

	public void initReceiver() {
		receiver = new ActivityReceiver();
	}

	/**
	 * 关闭当前的Activity
	 */
	public void closeActivity() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.print("BaseActivity===============onRestart()");
		active = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.print("BaseActivity===============onStart()");
		active = true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.print("BaseActivity===============onRestoreInstanceState()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.print("BaseActivity===============onResume()");
		active = true;
		// pendingMessage is not cleared here; the onResumeMessage override must handle that.
		if (pendingMessage != null) {
			Log.print("onResume=======");
			onResumeMessage();
		}
	}

	public void onResumeMessage() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.print("BaseActivity===============onPause()");
		active = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.print("BaseActivity===============onSaveInstanceState()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.print("BaseActivity===============onStop()");
		active = false;

	}

	@Override
	protected void onDestroy() {
		Log.print("BaseActivity===============onDestroy()");
		super.onDestroy();
	}

	protected class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A null action throws inside the try and is only logged.
				if (intent.getAction().equals(
						"com.lorviren.view.com.view.activity.close")) {
					BaseActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
