package com.sydario.view.app;

import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The pictures of ImageViewActivity's folder on the FTP share, with the opened one as the current
 * page; then its handler builds the pages (what 0, or 1 when the share could not be read).
 */
class FtpImageLoadThread extends Thread {
	final ImageViewActivity activity;

	FtpImageLoadThread(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int what = 0;
		ArrayList<FTPFile> images = new ArrayList<FTPFile>();
		try {
			for (FTPFile file : activity.ftpClient.listFiles(activity.folderPath)) {
				if (file.getType() == FTPFile.TYPE_FILE && Utils.getFileType(file.getName()) == 1) {
					if (file.getName().equals(activity.currentFileName)) {
						activity.currentPosition = images.size();
					}
					images.add(file);
				}
			}
		} catch (IOException e) {
			Log.d("==ftp images==" + e);
			what = 1;
		}
		activity.ftpFiles = images.toArray(new FTPFile[images.size()]);
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(what);
		}
	}
}
