package com.lorviren.view.app.hic;

import android.graphics.Color;
import android.widget.RelativeLayout;

/** Ends the snapshot's white flash of the video box. */
class LayoutRunnable implements Runnable {
	final HCPicPreview activity;
	final RelativeLayout layout;

	LayoutRunnable(HCPicPreview activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.setBackgroundColor(Color.BLACK);
	}
}
