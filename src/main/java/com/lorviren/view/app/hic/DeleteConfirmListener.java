/*
 * Runs when the delete dialog closes; only a Boolean.TRUE result deletes anything.
 */
package com.lorviren.view.app.hic;

import com.lorviren.view.custom.DialogCallback;

import java.io.File;

/** Confirmed, the snapshot or recording on screen is deleted from the phone and the pages. */
class DeleteConfirmListener implements DialogCallback {
	final HCPicPreview activity;

	DeleteConfirmListener(HCPicPreview activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (!Boolean.TRUE.equals(result)) {
			return;
		}
		HCPicItem item = activity.getItem(activity.currentPos);
		if (item == null) {
			return;
		}
		// Playback stops before the file is removed.
		activity.stopPlayback(activity.currentPos);
		new File(item.getPath()).delete();
		activity.items.remove(activity.currentPos);
		// Steps back when the last item was deleted. With three items, deleting index 2 leaves
		// two, so currentPos 2 becomes 1. At 0 it stays 0, even when the list is now empty.
		if (activity.currentPos >= activity.items.size() && activity.currentPos > 0) {
			activity.currentPos--;
		}
		activity.updateCounter();
		activity.setupPager(true);
	}
}
