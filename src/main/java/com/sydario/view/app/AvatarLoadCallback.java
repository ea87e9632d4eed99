package com.sydario.view.app;

import android.graphics.Bitmap;

import com.lorviren.view.utils.AsyncImageLoader;

/** A user's head image of DistributionFragment's list is in: the list shows it. */
class AvatarLoadCallback implements AsyncImageLoader.ImageCallback {
	final DistributionFragment.UserAdapter adapter;

	AvatarLoadCallback(DistributionFragment.UserAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(int position, Bitmap bitmap) {
		adapter.notifyDataSetChanged();
	}
}
