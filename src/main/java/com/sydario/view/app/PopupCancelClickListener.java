/*
 * The cancel button of DistributionFragment's operation menu closes the popup with no action.
 */
package com.sydario.view.app;

import android.view.View;

/** Cancel of DistributionFragment's operation menu. */
class PopupCancelClickListener implements View.OnClickListener {
	final DistributionFragment owner;

	PopupCancelClickListener(DistributionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissOperationPopup();
	}
}
