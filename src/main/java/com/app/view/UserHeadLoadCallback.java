package com.app.view;

import android.graphics.Bitmap;

import com.lorviren.view.utils.HeadImageUploader;
import com.lorviren.view.utils.ImageUtils;

class UserHeadLoadCallback implements HeadImageUploader.LoadCallback {
    final ZZGX3 activity;

    UserHeadLoadCallback(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLoaded(int code, String msg, Object data) {
        this.activity.headSaving = false;
        Bitmap bitmap = code == 1 ? (Bitmap) data : null;
        if (bitmap != null && this.activity.userHeadView != null) {
            Bitmap scaled = ImageUtils.zoomBitmap(bitmap, this.activity.getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w), this.activity.getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w));
            if (scaled != null) {
                // Each source bitmap is recycled only after the next one exists, so a failed step
                // leaves the previous bitmap intact and nothing is shown.
                bitmap.recycle();
                Bitmap rounded = ImageUtils.toRoundCorner(scaled, 30);
                if (rounded != null) {
                    scaled.recycle();
                    this.activity.userHeadBitmap = rounded;
                    this.activity.userHeadView.setImageBitmap(this.activity.userHeadBitmap);
                }
            }
        }
    }
}
