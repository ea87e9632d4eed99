package com.sydario.view.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * OK of the add popup of AthorizationActivity: an empty name shows the hint, any other name is
 * authorised.
 */
class AuthPopupSureListener implements View.OnClickListener {
	final AthorizationActivity owner;
	final TextView hint;

	AuthPopupSureListener(AthorizationActivity owner, TextView hint) {
		this.owner = owner;
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		String name = owner.nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			hint.setText("请输入授权账号");
			return;
		}
		owner.addAuthorization(null, name, true);
	}
}
