package com.app.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a menu cell opens that entry.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ZZGX2 activity;

    GridItemClickListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.openMenuItem(position);
    }
}
