package com.app.view;

import android.view.View;

/**
 * Closes the operation menu on click; it does not reload any data.
 */
class RefreshClickListener implements View.OnClickListener {
    final ZZGX3 activity;

    RefreshClickListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissOperationDialog();
    }
}
