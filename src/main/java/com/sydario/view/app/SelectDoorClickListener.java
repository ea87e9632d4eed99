/*
 * Handles only the back title, calling onBackKey. Clicks on any other view are ignored.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

class SelectDoorClickListener implements View.OnClickListener {
	final SelectDoor activity;

	SelectDoorClickListener(SelectDoor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			activity.onBackKey();
			break;
		default:
			break;
		}
	}

}
