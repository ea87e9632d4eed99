/*
 * Sends a click on its view to the About screen's onBackKey, as the back key would.
 */
package com.sydario.view.app;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final About activity;

	AboutBackListener(About activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackKey();
	}
}
