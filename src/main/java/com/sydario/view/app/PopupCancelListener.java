/*
 * The cancel button of a BaseActivity's operation menu closes the popup with no action.
 */
package com.sydario.view.app;

import android.view.View;

/** Cancel of a screen's operation menu. */
class PopupCancelListener implements View.OnClickListener {
	final BaseActivity activity;

	PopupCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissOperationPopup();
	}
}
