package com.sydario.view.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.view.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Thumbnail of a picture row of the phone's file list: a failed load shows the broken-picture
 * icon, and a row reused for another file meanwhile keeps that file's placeholder.
 */
class ImageLoadListener implements ImageLoadingListener {
	final InternalFragment.FileAdapter adapter;
	final ImageView view;
	final int position;

	ImageLoadListener(InternalFragment.FileAdapter adapter, ImageView view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	boolean isSameRow() {
		return Integer.valueOf(position).equals(view.getTag());
	}

	@Override
	public void onLoadingStarted(String imageUri, View loadingView) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
		if (isSameRow()) {
			view.setImageResource(R.drawable.ic_picture_err);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
		if (!isSameRow()) {
			view.setImageResource(R.drawable.ic_picture);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View loadingView) {
	}
}
