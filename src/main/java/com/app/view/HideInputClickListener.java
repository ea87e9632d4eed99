package com.app.view;

import android.view.View;

import com.lorviren.view.utils.Utils;

/**
 * Cancel action of the room dialog: hides the keyboard, then closes the dialog without saving.
 */
class HideInputClickListener implements View.OnClickListener {
    final ZZGX3 activity;

    HideInputClickListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Utils.hideSoftInput(this.activity, this.activity.roomNameEdit);
        this.activity.dismissRoomEditDialog();
    }
}
