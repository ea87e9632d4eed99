package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;

/**
 * Confirmed deletion of the selected tasks of a tab of FileSharingManager (0 upload, 1 download).
 */
class DeleteConfirmListener2 implements DialogCallback {
	final FileSharingManager manager;
	final int tab;

	DeleteConfirmListener2(FileSharingManager manager, int tab) {
		this.manager = manager;
		this.tab = tab;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			((UploadFragment) manager.fragments.get(tab)).deleteSelected();
			manager.exitEditMode();
		}
	}
}
