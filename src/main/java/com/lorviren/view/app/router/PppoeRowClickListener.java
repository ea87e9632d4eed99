package com.lorviren.view.app.router;

import android.view.View;

/** A tap on the PPPoE password, idle-time or keep-alive row opens its dialog. */
class PppoeRowClickListener implements View.OnClickListener {
	final PPPOEFragment fragment;

	PppoeRowClickListener(PPPOEFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openDialog(view.getId());
	}
}
