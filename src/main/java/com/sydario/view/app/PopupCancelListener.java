package com.sydario.view.app;

import android.view.View;

/** The cancel button of OutletActivity's operation menu. */
class PopupCancelListener implements View.OnClickListener {
	final OutletActivity activity;

	PopupCancelListener(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissOperationPopup();
	}
}
