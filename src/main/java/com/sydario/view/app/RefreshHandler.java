package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the FTP share's listing, read on a thread of FtpFragment, to the screen.
 */
class RefreshHandler extends Handler {
	final FileSharingActivity3 activity;

	RefreshHandler(FileSharingActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.active) {
			((FtpFragment) activity.fragments.get(2)).onListed(msg);
		}
	}
}
