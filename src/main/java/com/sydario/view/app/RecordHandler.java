package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.lorviren.view.model.FileEntry;

import java.util.ArrayList;

/**
 * Records of FileSharingRecord loaded (what 0) or left after a deletion (what 1): shown, and a
 * deletion leaves edit mode.
 */
class RecordHandler extends Handler {
	final FileSharingRecord activity;

	RecordHandler(FileSharingRecord activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		activity.records = (ArrayList<FileEntry>) msg.obj;
		if (msg.what == 1) {
			activity.showToast("删除成功");
			activity.exitEditMode();
		}
		activity.onExit();
	}
}
