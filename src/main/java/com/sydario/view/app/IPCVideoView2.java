package com.sydario.view.app;

import android.content.Intent;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.utils.Utils;

/**
 * A camera's screen, opened from the camera list (extras device_sn, device_name, connect_type): its
 * name, and its recordings on the SD card (IPCRecordList), which come back here. The camera is kept
 * in the application's intent store, so the screen the recordings come back to shows the same one.
 */
public class IPCVideoView2 extends BaseActivity {
	Intent camera;

	@Override
	public void initData() {
		setContentView(R.layout.app_smarthome_ipc_videoview);
		ZZGXApplication app = (ZZGXApplication) getApplication();
		camera = app.keepIntent(IPCVideoView2.class.getName(), getIntent());
		app.removeSavedIntent(IPCRecordList.class.getName());
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText(camera.getStringExtra("device_name"));
		operationBtn.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_playback).setOnClickListener(clickListener);
		bindClicks();
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		if (view.getId() == R.id.btn_playback) {
			Intent intent = new Intent(this, IPCRecordList.class);
			intent.putExtra("device_sn", camera.getStringExtra("device_sn"));
			intent.putExtra("connect_type", camera.getIntExtra("connect_type", 1));
			Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
			finish();
		}
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, IPCListActivity.class, Utils.ANIM_BACK);
		finish();
	}
}
