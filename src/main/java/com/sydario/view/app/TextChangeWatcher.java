package com.sydario.view.app;

import android.text.TextWatcher;

/**
 * A TextWatcher for the user centre's inputs, which act only once the text has changed
 * (afterTextChanged).
 */
abstract class TextChangeWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
