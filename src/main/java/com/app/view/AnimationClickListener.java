package com.app.view;

import android.view.View;

/**
 * Toggles the sliding menu with animation, first clearing any animation still running on it.
 */
class AnimationClickListener implements View.OnClickListener {
    final ZZGX3 activity;

    AnimationClickListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.slidingMenu.clearAnimation();
        this.activity.slidingMenu.toggle(true);
    }
}
