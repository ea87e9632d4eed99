package com.lorviren.view.app.hic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/** A field of the camera form shows its clear button while it has focus and text. */
class FocusChangeListener implements View.OnFocusChangeListener {
	final HCAddDeviceActivity activity;
	final EditText editText;
	final ImageView clearImg;

	FocusChangeListener(HCAddDeviceActivity activity, EditText editText, ImageView clearImg) {
		this.activity = activity;
		this.editText = editText;
		this.clearImg = clearImg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		clearImg.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
