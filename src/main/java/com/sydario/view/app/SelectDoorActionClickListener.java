/*
 * Routes clicks by view id. The back title calls onBackKey, the operation button calls
 * sendAddActions, and any other id is ignored.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

class SelectDoorActionClickListener implements View.OnClickListener {

	final SelectDoorAction activity;

	SelectDoorActionClickListener(SelectDoorAction activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			activity.onBackKey();
			break;
		case R.id.operation_btn:
			activity.sendAddActions();
			break;
		default:
			break;
		}
	}

}
