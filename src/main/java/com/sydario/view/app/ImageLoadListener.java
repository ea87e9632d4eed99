package com.sydario.view.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorviren.view.model.table.User;
import com.lorviren.view.utils.ImageUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A member's head picture, loaded: shown round, if the row still shows that member (the image's
 * tag is the member's id).
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	final UserCenterFamilyMember.MemberAdapter adapter;
	final User user;

	ImageLoadListener(UserCenterFamilyMember.MemberAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && Integer.valueOf(user.getId()).equals(view.getTag())) {
			((ImageView) view).setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
		}
	}
}
