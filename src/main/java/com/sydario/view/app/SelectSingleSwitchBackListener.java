/*
 * Routes clicks on the back_title view to owner.onBackKey and ignores clicks from any other view
 * id.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

class SelectSingleSwitchBackListener implements View.OnClickListener {
	final SelectSingleSwitch owner;

	SelectSingleSwitchBackListener(SelectSingleSwitch owner) {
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
