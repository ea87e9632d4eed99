package com.sydario.view.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * OK of AuthoredActivity's input popup: an empty name shows the hint, otherwise the popup closes
 * (the screen has no call that adds an account).
 */
class AuthoredPopupSureListener implements View.OnClickListener {
	final AuthoredActivity owner;
	final TextView hint;

	AuthoredPopupSureListener(AuthoredActivity owner, TextView hint) {
		this.owner = owner;
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(owner.nameInput.getText().toString().trim())) {
			hint.setText("请输入授权账号");
			return;
		}
		owner.dismissAddPopup();
	}
}
