/*
 * Opens the RSS list screen with the forward animation and then finishes the current activity.
 */
package com.app.view;

import android.view.View;

import com.lorviren.view.rss.RssListActivity;
import com.lorviren.view.utils.Utils;

/**
 * RSS列表
 */
class RssClickListener implements View.OnClickListener {

    final ZZGX3 activity;

    RssClickListener(ZZGX3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.openActivity(activity, RssListActivity.class, Utils.ANIM_FORWARD);
        activity.finish();
    }
}
