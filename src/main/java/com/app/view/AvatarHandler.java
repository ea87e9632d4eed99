package com.app.view;

import android.os.Handler;
import android.os.Message;

import com.lorviren.view.utils.ImageUtils;

class AvatarHandler extends Handler {
    final ZZGX2 activity;

    AvatarHandler(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.headImage.setImageBitmap(ImageUtils.toRoundBitmap(this.activity.headBitmap));
                return;
            // Any other message code is ignored.
            default:
                return;
        }
    }
}
