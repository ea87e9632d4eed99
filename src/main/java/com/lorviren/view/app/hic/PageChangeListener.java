/*
 * When the pager lands on another page, stops the old page's playback, records the new position,
 * refreshes the counter and resets the play and sound icons.
 */
package com.lorviren.view.app.hic;

import android.support.v4.view.ViewPager;

/** Paging stops the recording of the page left; the counter follows. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final HCPicPreview activity;

	PageChangeListener(HCPicPreview activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Reselecting the same page changes nothing, so playback goes on. The old position is
		// passed to stopPlayback before currentPos is overwritten.
		if (position != activity.currentPos) {
			activity.stopPlayback(activity.currentPos);
			activity.currentPos = position;
			activity.updateCounter();
			activity.setPlayIcon(0);
			activity.setSoundIcon(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
