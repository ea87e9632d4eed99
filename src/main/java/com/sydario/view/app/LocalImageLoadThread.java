package com.sydario.view.app;

import com.lorviren.view.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pictures of ImageViewActivity's local folder, by name, with the opened one as the current
 * page; then its handler builds the pages (what 0).
 */
class LocalImageLoadThread extends Thread {
	final ImageViewActivity activity;

	LocalImageLoadThread(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File[] all = new File(activity.folderPath).listFiles();
		ArrayList<File> images = new ArrayList<File>();
		for (int i = 0; all != null && i < all.length; i++) {
			if (all[i].isFile() && Utils.getFileType(all[i].getName()) == 1) {
				images.add(all[i]);
			}
		}
		File[] files = images.toArray(new File[images.size()]);
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().equals(activity.currentFileName)) {
				activity.currentPosition = i;
			}
		}
		activity.localFiles = files;
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
