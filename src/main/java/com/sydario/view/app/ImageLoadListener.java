package com.sydario.view.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.view.R;
import com.lorviren.view.model.table.User;
import com.lorviren.view.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A picture loaded into a list row, applied only while the row still shows its item (the image's
 * tag): a member's head picture (tag the member's id) shown round; a thumbnail of the phone's
 * file list (tag the row position) as it is, or the broken-picture icon when it failed.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	final Object adapter;
	final Object tag;
	final User user;

	ImageLoadListener(UserCenterFamilyMember.MemberAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
		this.tag = Integer.valueOf(user.getId());
	}

	ImageLoadListener(InternalFragment.FileAdapter adapter, ImageView view, int position) {
		this.adapter = adapter;
		this.user = null;
		this.tag = Integer.valueOf(position);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && tag.equals(view.getTag())) {
			((ImageView) view).setImageBitmap(user != null ? ImageUtils.toRoundBitmap(loadedImage) : loadedImage);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (user == null && tag.equals(view.getTag())) {
			((ImageView) view).setImageResource(R.drawable.ic_picture_err);
		}
	}
}
