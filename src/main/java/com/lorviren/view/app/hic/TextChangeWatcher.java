/*
 * Watches one field of the camera form. After each change it shows the field's clear image only
 * while the field has focus and is not empty; the before and during callbacks do nothing.
 */
package com.lorviren.view.app.hic;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/** Typing in a focused field of the camera form shows its clear button, emptying it hides it. */
class TextChangeWatcher implements TextWatcher {
	final HCAddDeviceActivity activity;
	final EditText editText;
	final ImageView clearImg;

	TextChangeWatcher(HCAddDeviceActivity activity, EditText editText, ImageView clearImg) {
		this.activity = activity;
		this.editText = editText;
		this.clearImg = clearImg;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A text set while another field has focus leaves this clear button hidden. GONE also
		// frees its space.
		clearImg.setVisibility(editText.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
