package com.app.view;

import android.view.ViewTreeObserver;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ZZGX2 activity;

    LayoutSizeListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.setupPages(this.activity.viewPager.getWidth(), this.activity.viewPager.getHeight());
        // Removing itself keeps setupPages from running again on later layout passes.
        this.activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
