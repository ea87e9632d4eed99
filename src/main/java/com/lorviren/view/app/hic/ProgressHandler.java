package com.lorviren.view.app.hic;

import android.os.Handler;
import android.os.Message;

/** The preview's handler: progressMsg updates the page's progress, stateMsg resets its page to idle. */
class ProgressHandler extends Handler {
	final HCPicPreview activity;

	ProgressHandler(HCPicPreview activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.progressMsg) {
			HCPicPreview.PlaybackState state = (HCPicPreview.PlaybackState) msg.obj;
			activity.updateProgress(state.progress, state.currentTime, state.duration, state.position);
		} else if (msg.what == activity.stateMsg) {
			activity.resetItemView(msg.arg1);
		}
	}
}
