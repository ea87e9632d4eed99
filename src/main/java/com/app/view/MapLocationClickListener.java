package com.app.view;

import android.view.View;

import com.sydario.view.app.MapLocationActivity;
import com.lorviren.view.utils.Utils;

/**
 * Stops location updates before moving to the map screen, then finishes this screen.
 */
class MapLocationClickListener implements View.OnClickListener {
    final ZZGX3 activity;

    MapLocationClickListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopLocation();
        Utils.openActivity(this.activity, MapLocationActivity.class, Utils.ANIM_FORWARD);
        this.activity.finish();
    }
}
