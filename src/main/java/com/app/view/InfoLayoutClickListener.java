package com.app.view;

import android.view.View;

import com.sydario.view.app.InformationActivity2;
import com.lorviren.view.utils.Utils;

class InfoLayoutClickListener implements View.OnClickListener {
    final ZZGX2 activity;

    InfoLayoutClickListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_info:
                Utils.openActivity(this.activity, InformationActivity2.class, Utils.ANIM_FORWARD);
                return;
            // Clicks on views with any other id do nothing.
            default:
                return;
        }
    }
}
