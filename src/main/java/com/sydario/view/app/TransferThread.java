package com.sydario.view.app;

import com.lorviren.view.utils.FtpClientHolder;

/**
 * 全部开始: starts every task of a tab of FileSharingManager (0 upload, 1 download) that is not
 * running.
 */
class TransferThread extends Thread {
	final FileSharingManager manager;
	final int tab;

	TransferThread(FileSharingManager manager, int tab) {
		this.manager = manager;
		this.tab = tab;
	}

	@Override
	public void run() {
		manager.networkHelper.startAll(tab == 0, tab == 0 ? 1 : 3);
		manager.handler.sendEmptyMessage(tab == 0 ? 1 : 3);
	}
}
