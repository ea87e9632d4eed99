package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * The operation menu of FileSharingManager: 全部开始, 全部暂停, 删除 (edit mode) on the tab shown.
 */
class OperationItemClickListener implements AdapterView.OnItemClickListener {
	final FileSharingManager manager;
	final int tab;

	OperationItemClickListener(FileSharingManager manager, int tab) {
		this.manager = manager;
		this.tab = tab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		manager.dismissPopup();
		switch (position) {
		case 0:
			manager.startTransfer(tab);
			break;
		case 1:
			manager.startBackgroundTask(tab);
			break;
		case 2:
			manager.enterEditMode();
			break;
		}
	}
}
