package com.sydario.view.app;

import android.os.Handler;

/** DistributionFragment's handler on the main thread; the fragment sends it nothing yet. */
class FragmentHandler extends Handler {
	final DistributionFragment owner;

	FragmentHandler(DistributionFragment owner) {
		this.owner = owner;
	}
}
