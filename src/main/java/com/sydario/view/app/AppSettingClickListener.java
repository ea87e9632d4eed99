package com.sydario.view.app;

import android.content.Intent;
import android.view.View;

import com.app.view.AppBindCCActivity;
import com.app.view.ExitApp;
import com.app.view.R;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.AppUpdater;
import com.lorviren.view.utils.Utils;

/**
 * The rows of the settings screen. About, feedback and the bind page come back to a new settings
 * screen, so this one finishes when it opens them.
 */
class AppSettingClickListener implements View.OnClickListener {
	final AppSetting activity;

	AppSettingClickListener(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			activity.onBackKey();
			break;
		case R.id.layout_push_sound:
			activity.showSoundPicker();
			break;
		case R.id.layout_push_duration:
			activity.showDurationPicker();
			break;
		case R.id.ipcLinkTypeBtn:
			// Each tap moves on to the next mode (near-field, P2P, TCP) and stores it.
			activity.linkMode = (activity.linkMode + 1) % 3;
			activity.updateLinkTypeText();
			activity.linkThread = activity.new SaveLinkThread();
			activity.linkThread.start();
			break;
		case R.id.layout_exit_family:
			activity.showExitFamilyDialog();
			break;
		case R.id.layout_bind_cc:
			Intent bind = new Intent(activity, AppBindCCActivity.class);
			bind.putExtra("last_page_class", AppSetting.class.getName());
			Utils.startIntent(activity, bind, Utils.ANIM_FORWARD);
			activity.finish();
			break;
		case R.id.layout_gesture:
			// A new pattern is drawn twice, then the settings open again.
			Intent gesture = new Intent(activity, LockScreenActivity.class);
			gesture.putExtra("action_mode", 1);
			gesture.putExtra("classname", AppSetting.class.getName());
			Utils.startIntent(activity, gesture, Utils.ANIM_FORWARD);
			activity.finish();
			break;
		case R.id.layout_version:
			activity.utilHelper = new AppUpdater(activity);
			activity.utilHelper.checkVersion();
			break;
		case R.id.layout_about:
			Utils.openActivity(activity, About.class, Utils.ANIM_FORWARD);
			activity.finish();
			break;
		case R.id.layout_feedback:
			Utils.openActivity(activity, Feedback.class, Utils.ANIM_FORWARD);
			activity.finish();
			break;
		case R.id.layout_exit_account:
			new UserInfo(activity).setLoggedIn(false);
			exit(2);
			break;
		case R.id.layout_exit_pro:
			// A user bound to a controller stays logged in for the next start.
			if (!UserInfo.isCcBound()) {
				new UserInfo(activity).setLoggedIn(false);
			}
			exit(1);
			break;
		}
	}

	/** Hands over to ExitApp: 1 closes the app, 2 goes back to the login page. */
	void exit(int type) {
		ExitApp.exitType = type;
		Intent intent = new Intent(activity, ExitApp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
