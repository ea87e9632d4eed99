/*
 * Downloads an image over HTTP on a new thread per start, writes the bytes to localPath only when
 * they decode, and reports once on the main thread through a Handler made at construction. cancel
 * is checked while reading, before decoding and again just before the callback, so a cancelled run
 * reports nothing.
 */
package com.lorviren.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the user's head image from its URL into the local head file, then hands the decoded
 * bitmap to the callback on the main thread (code 1 with the Bitmap; 0 with a message on failure).
 */
public class HeadImageUploader {

	public interface LoadCallback {
		void onLoaded(int code, String msg, Object data);
	}

	private final String url;
	private final String localPath;
	private final LoadCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	public HeadImageUploader(Context context, String url, String localPath, LoadCallback callback) {
		this.url = url;
		this.localPath = localPath;
		this.callback = callback;
	}

	public void start() {
		// Clearing the flag lets a cancelled loader be started again.
		cancelled = false;
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	public void cancel() {
		cancelled = true;
	}

	void download() {
		Bitmap bitmap = null;
		String msg = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 fails, with the code in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				msg = "头像下载失败：" + conn.getResponseCode();
			} else {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				try {
					byte[] buf = new byte[4096];
					int n;
					// The whole body is buffered in memory, because it must decode before the file
					// is written.
					while (!cancelled && (n = in.read(buf)) > 0) {
						data.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				byte[] bytes = data.toByteArray();
				// After a full read, a failed decode reports the format message; a cancel leaves
				// msg null.
				bitmap = cancelled ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (bitmap != null) {
					// only a usable image replaces the local head file (UserInfo.getHeadPath made its folder)
					OutputStream out = new FileOutputStream(localPath);
					try {
						out.write(bytes);
					} finally {
						out.close();
					}
				} else if (!cancelled) {
					msg = "头像格式不对";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed write after a good decode, ends with code 0 and no
			// bitmap.
			bitmap = null;
			msg = "头像下载失败";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		final int code = bitmap != null ? 1 : 0;
		final String message = msg;
		final Bitmap result = bitmap;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && callback != null) {
					callback.onLoaded(code, message, result);
				}
			}
		});
	}
}
