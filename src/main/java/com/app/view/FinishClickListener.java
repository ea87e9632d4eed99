/*
 * Click listener that finishes the held Error activity, closing that page whichever view was
 * clicked.
 */
package com.app.view;

import android.view.View;

/**close error page*/
class FinishClickListener implements View.OnClickListener{
	final Error activity;
	FinishClickListener(Error _errActivity){
		activity = _errActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
