/*
 * Routes clicks on the back_title view to owner.onBackKey and ignores any other view id.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

class SelectSwitchBackListener implements View.OnClickListener {
	final SelectSwitch owner;

	SelectSwitchBackListener(SelectSwitch owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			owner.onBackKey();
			break;
		}
	}
}
