package com.sydario.view.app;

import android.view.View;

/**
 * A tap beside the operation menu of FileSharingManager closes it.
 */
class PopupDismissListener implements View.OnClickListener {
	final FileSharingManager manager;

	PopupDismissListener(FileSharingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dismissPopup();
	}
}
