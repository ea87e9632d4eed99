package com.lorviren.view.performance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lorviren.view.control.ThreadPoolManager;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.Log;

import java.io.File;
import java.io.IOException;

/**
 * Pictures of the FTP share: each is fetched once into the app's cache folder (ftp_img), then
 * decoded from there and handed to the callback on the main thread.
 */
public class FtpImageCache {

	/** Told on the main thread when a picture is ready; the bitmap is null when it failed. */
	public interface ImageCallback {
		void onImageLoaded(String remotePath, ImageView view, Bitmap bitmap);
	}

	static FtpImageCache instance;
	final File folder;
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	FtpImageCache(Context context) {
		folder = new File(context.getCacheDir(), "ftp_img");
	}

	public static synchronized FtpImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new FtpImageCache(context.getApplicationContext());
		}
		return instance;
	}

	public void loadImage(final String remotePath, final ImageView view, final ImageCallback callback) {
		ThreadPoolManager.getDefault().execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(folder, Integer.toHexString(remotePath.hashCode()) + "_"
						+ remotePath.substring(remotePath.lastIndexOf('/') + 1));
				Bitmap bitmap = null;
				try {
					if (!file.exists()) {
						File part = new File(file.getPath() + ".part");
						FtpClientHolder.getInstance().retrieveFile(remotePath, part);
						part.renameTo(file);
					}
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				} catch (IOException e) {
					Log.d("==ftp image failed==" + remotePath + "==" + e);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(remotePath, view, result);
					}
				});
			}
		});
	}
}
