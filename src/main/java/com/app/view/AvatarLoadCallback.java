package com.app.view;

import android.graphics.Bitmap;

import com.lorviren.view.utils.HeadImageUploader;
import com.lorviren.view.utils.ImageUtils;

class AvatarLoadCallback implements HeadImageUploader.LoadCallback {
    final ZZGX2 activity;

    AvatarLoadCallback(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onLoaded(int code, String msg, Object data) {
        // The flag is cleared before any check, so it is reset on a failed load as well.
        this.activity.downloading = false;
        Bitmap bitmap = code == 1 ? (Bitmap) data : null;
        if (bitmap != null && this.activity.headImage != null) {
            bitmap = ImageUtils.zoomBitmap(bitmap, this.activity.getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w), this.activity.getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w));
            this.activity.headImage.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
        }
    }
}
