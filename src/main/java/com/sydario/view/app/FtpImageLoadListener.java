package com.sydario.view.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.view.R;
import com.lorviren.view.performance.FtpImageCache;

/**
 * A picture of the FTP share for a page of ImageViewActivity: shown when that page still holds
 * it, the broken-picture icon when it could not be fetched.
 */
class FtpImageLoadListener implements FtpImageCache.ImageCallback {
	final ImageViewActivity.ImagePagerAdapter adapter;
	final int position;

	FtpImageLoadListener(ImageViewActivity.ImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onImageLoaded(String remotePath, ImageView view, Bitmap bitmap) {
		if (!Integer.valueOf(position).equals(view.getTag())) {
			return;
		}
		if (bitmap == null) {
			view.setImageResource(R.drawable.ic_picture_err);
		} else {
			view.setImageBitmap(bitmap);
		}
	}
}
