package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;

/** The confirmation of DistributionFragment's delete: OK takes the long-pressed user off the family. */
class DeleteDialogCallback implements DialogCallback {
	final DistributionFragment owner;

	DeleteDialogCallback(DistributionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result) && owner.user != null) {
			owner.showLoading(owner.getString(R.string.request_loading_datas), false);
			owner.userController.deleteUser(owner.user);
		}
	}
}
