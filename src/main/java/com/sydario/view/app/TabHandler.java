package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Task changes of FtpClientHolder (what is the manager type: 0/1 upload, 2/3 download) redraw
 * FileSharingManager's task pages; while a task runs they are redrawn every half second for its
 * progress.
 */
class TabHandler extends Handler {
	static final int REFRESH = 100;
	final FileSharingManager manager;

	TabHandler(FileSharingManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (manager.isFinishing() || manager.isDestroyed()) {
			return;
		}
		boolean running = ((UploadFragment) manager.fragments.get(0)).refresh();
		running |= ((DownloadFragment) manager.fragments.get(1)).refresh();
		removeMessages(REFRESH);
		if (running) {
			sendEmptyMessageDelayed(REFRESH, 500);
		}
	}
}
