/*
 * Seek-bar listener for a recording page. While the user drags, it sets the activity's userSeeking
 * flag. On release it seeks the surface view and clears the flag, so progress changes during the
 * drag don't move playback.
 */
package com.lorviren.view.app.hic;

import android.widget.SeekBar;

/** Dragging a recording's progress bar (0 to 100) moves its playback there. */
class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final HCPicPreview.PreviewPagerAdapter adapter;
	final HCPicSurfaceView surfaceView;

	SeekListener(HCPicPreview.PreviewPagerAdapter adapter, HCPicSurfaceView surfaceView) {
		this.adapter = adapter;
		this.surfaceView = surfaceView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		((HCPicPreview) seekBar.getContext()).userSeeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The bar runs 0 to 100; for example, 25 seeks to 0.25 of the duration, and nothing
		// happens if no player exists.
		surfaceView.seekTo(seekBar.getProgress() / 100f);
		((HCPicPreview) seekBar.getContext()).userSeeking = false;
	}
}
