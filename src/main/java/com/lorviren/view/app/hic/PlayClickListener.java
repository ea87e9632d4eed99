/*
 * Click handler for a recording page's play button. It takes the activity from the button's
 * context, starts playback for the page and shows the playing icon (1).
 */
package com.lorviren.view.app.hic;

import android.view.View;
import android.widget.ImageButton;

/** The play button on a recording's page plays it. */
class PlayClickListener implements View.OnClickListener {
	final HCPicPreview.PreviewPagerAdapter adapter;
	final ImageButton button;
	final int position;

	PlayClickListener(HCPicPreview.PreviewPagerAdapter adapter, ImageButton button, int position) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The cast needs the button to have been inflated with the HCPicPreview activity as its
		// context.
		HCPicPreview activity = (HCPicPreview) button.getContext();
		activity.startPlayback(button, position);
		activity.setPlayIcon(1);
	}
}
