package com.lorviren.view.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorviren.view.control.ZZGXApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Images of list rows by URL: loadImage returns the image when it is in memory; otherwise it is
 * fetched (HeadImageUploader, into the app's cache folder) and the callback hears when it is in.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void onImageLoaded(int position, Bitmap bitmap);
	}

	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
	private final HashMap<String, HeadImageUploader> loading = new HashMap<String, HeadImageUploader>();

	/** The image at url, or null (none, or not fetched yet: the callback hears when it is in). */
	public Bitmap loadImage(final int position, final String url, final ImageCallback callback) {
		if (TextUtils.isEmpty(url) || images.containsKey(url) || loading.containsKey(url)) {
			return TextUtils.isEmpty(url) ? null : images.get(url);
		}
		File file = new File(ZZGXApplication.getAppContext().getCacheDir(), "image_" + Integer.toHexString(url.hashCode()));
		HeadImageUploader task = new HeadImageUploader(null, url, file.getPath(), new HeadImageUploader.LoadCallback() {
			@Override
			public void onLoaded(int code, String msg, Object data) {
				loading.remove(url);
				if (code == 1) {
					images.put(url, (Bitmap) data);
				}
				if (code == 1 && callback != null) {
					callback.onImageLoaded(position, (Bitmap) data);
				}
			}
		});
		loading.put(url, task);
		task.start();
		return null;
	}

	public void clear() {
		for (HeadImageUploader task : new ArrayList<HeadImageUploader>(loading.values())) {
			task.cancel();
		}
		loading.clear();
		images.clear();
	}
}
