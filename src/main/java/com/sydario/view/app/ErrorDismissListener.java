package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;

/** DoorDetails opened without a door: the error dialog leads back. */
class ErrorDismissListener implements DialogCallback {
	final DoorDetails detail;

	ErrorDismissListener(DoorDetails detail) {
		this.detail = detail;
	}

	@Override
	public void onResult(Object result) {
		detail.onBackKey();
	}
}
