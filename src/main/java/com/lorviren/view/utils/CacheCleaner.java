package com.lorviren.view.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches (its cache folders, where the FTP pictures and the image loader's files
 * are kept) on a thread of its own; the callback deletes each folder and hears the end.
 */
public class CacheCleaner {

	public interface Callback {
		void onClear(File folder);

		void onFinished();
	}

	static CacheCleaner instance;
	Callback callback;
	volatile boolean running;

	public static synchronized CacheCleaner getInstance() {
		if (instance == null) {
			instance = new CacheCleaner();
		}
		return instance;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean isRunning() {
		return running;
	}

	public void start(final Context context) {
		running = true;
		new Thread() {
			@Override
			public void run() {
				try {
					for (File folder : new File[] { context.getCacheDir(), context.getExternalCacheDir() }) {
						if (folder != null && callback != null) {
							callback.onClear(folder);
						}
					}
				} finally {
					running = false;
					if (callback != null) {
						callback.onFinished();
					}
				}
			}
		}.start();
	}
}
