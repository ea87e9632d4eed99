package com.app.view;

import android.view.View;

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
        // By name: the map screen is not in the build yet.
        try {
            Utils.openActivity(this.activity, Class.forName("com.sydario.view.app.MapLocationActivity"), 1);
            this.activity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
