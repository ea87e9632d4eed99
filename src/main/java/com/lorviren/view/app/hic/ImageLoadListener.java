/*
 * Image-loader callback for a snapshot page. Only a failure acts: it puts the error drawable into
 * the page's image view. Start, completion and cancellation leave the view as the loader set it.
 */
package com.lorviren.view.app.hic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.view.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** A snapshot that can't be read shows the broken-picture mark. */
class ImageLoadListener implements ImageLoadingListener {
	final HCPicPreview.PreviewPagerAdapter adapter;
	final ImageView imageView;

	ImageLoadListener(HCPicPreview.PreviewPagerAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The drawable goes on the view given at construction, not on the callback's view
		// argument.
		imageView.setImageResource(R.drawable.ic_picture_err);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
