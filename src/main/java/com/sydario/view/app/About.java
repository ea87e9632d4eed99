/*
 * Shows the about screen: it sets the header title, hides the header's operation button, and shows
 * the app version name. The back key returns to AppSetting.
 */
package com.sydario.view.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.view.BActivity;
import com.app.view.R;
import com.lorviren.view.utils.Utils;

public class About extends BActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_setting_about1);
		cancelLockTimer();
	}

	/**
	 * Runs from onCreate after the layout is set, since every lookup needs it. It only configures
	 * the header and the version text.
	 */
	public void cancelLockTimer() {
		final TextView versionText = (TextView) findViewById(R.id.version);
		TextView backTitle = (TextView) findViewById(R.id.back_title);
		TextView titleName = (TextView) findViewById(R.id.title_name);
		TextView operationBtn = (TextView) findViewById(R.id.operation_btn);
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText(R.string.menu_about_title);
		backTitle.setOnClickListener(new AboutBackListener(this));
		
		versionText.setText(Utils.getVersionName(this));
	}
	
	/**
	 * Opens AppSetting with the back animation and closes this screen.
	 */
	@Override
	public void onBackKey() {
		Utils.openActivity(this, AppSetting.class,
				Utils.ANIM_BACK);
		finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so it goes through onBackKey.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
