package com.app.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's current page index and its page-number indicator in step with the pager;
 * scroll events are ignored.
 */
class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ZZGX2 activity;

    ViewPagerPageListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Store the index first so the indicator reads the same value.
        this.activity.currentPage = i;
        this.activity.pageNumberView.setCurrentPage(this.activity.currentPage);
    }
}
