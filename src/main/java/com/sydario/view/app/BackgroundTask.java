package com.sydario.view.app;

/**
 * 全部暂停: pauses every task of a tab of FileSharingManager (0 upload, 1 download).
 */
class BackgroundTask extends Thread {
	final FileSharingManager manager;
	final int tab;

	BackgroundTask(FileSharingManager manager, int tab) {
		this.manager = manager;
		this.tab = tab;
	}

	@Override
	public void run() {
		manager.networkHelper.pauseAll(tab == 0);
		manager.handler.sendEmptyMessage(tab == 0 ? 1 : 3);
	}
}
