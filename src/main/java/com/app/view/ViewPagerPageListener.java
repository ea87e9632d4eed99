package com.app.view;

import android.support.v4.view.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ZZGX2 activity;

    ViewPagerPageListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is stored before the indicator is updated, because the indicator update
        // reads it back.
        this.activity.currentPage = position;
        this.activity.pageNumberView.setCurrentPage(this.activity.currentPage);
    }
}
