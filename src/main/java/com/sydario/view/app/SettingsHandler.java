/*
 * Runs on the main thread for AppSetting and routes two message codes: the loaded sound list, and
 * the server's reply to leaving the family. Every message is dropped while the activity's handler
 * field is null.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.model.table.Song;

import java.util.ArrayList;

/** The settings screen's messages: the sound list loaded, and the reply to leaving the family. */
class SettingsHandler extends Handler {
	static final int MSG_SONGS = 1, MSG_EXIT_FAMILY = 2;
	final AppSetting activity;

	SettingsHandler(AppSetting activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (activity.handler == null) {
			return;
		}
		switch (msg.what) {
		case MSG_SONGS:
			activity.songs = (ArrayList<Song>) msg.obj;
			if (activity.listView != null) {
				// loadingText switches from its loading message to the no-sounds text, and
				// refreshSongList decides what is shown.
				activity.loadingText.setText("没有可选的声音");
				activity.refreshSongList();
			}
			break;
		case MSG_EXIT_FAMILY:
			activity.dismissLoading();
			// Only arg1 1 changes the local user record; otherwise obj carries the server's
			// message.
			if (msg.arg1 == 1) {
				activity.userInfo.leaveFamily();
				activity.showDialog(activity.getString(R.string.exit_success));
			} else {
				activity.showDialog((String) msg.obj);
			}
			break;
		}
	}
}
