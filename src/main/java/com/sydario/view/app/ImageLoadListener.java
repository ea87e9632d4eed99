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
 * An image of a list row, loaded. A family member's head picture (UserCenterFamilyMember) is shown
 * round, if the row still shows that member (the image's tag is the member's id). A thumbnail of a
 * picture row of the phone's file list (InternalFragment): a failed load shows the broken-picture
 * icon, and a row reused for another file meanwhile keeps that file's placeholder.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	final User user;
	final ImageView view;
	final int position;

	ImageLoadListener(UserCenterFamilyMember.MemberAdapter adapter, User user) {
		this.user = user;
		this.view = null;
		this.position = -1;
	}

	ImageLoadListener(InternalFragment.FileAdapter adapter, ImageView view, int position) {
		this.user = null;
		this.view = view;
		this.position = position;
	}

	boolean isSameRow() {
		return Integer.valueOf(position).equals(view.getTag());
	}

	@Override
	public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
		if (user == null && isSameRow()) {
			view.setImageResource(R.drawable.ic_picture_err);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
		if (user == null) {
			if (!isSameRow()) {
				view.setImageResource(R.drawable.ic_picture);
			}
		} else if (loadedImage != null && Integer.valueOf(user.getId()).equals(loadingView.getTag())) {
			((ImageView) loadingView).setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
		}
	}
}
