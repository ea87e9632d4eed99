/*
 * Dialog callback that, whatever result it gets, sends the register page back to login through the
 * handler's activity.
 */
package com.app.view;

import com.lorviren.view.custom.DialogCallback;

/**update the result after click confirm*/
class RegisterDialogListener implements DialogCallback{
	final RegisterHandler	handler;
	RegisterDialogListener(RegisterHandler	_handler){
		handler = _handler;
	}

	@Override
	public void onResult(Object _obj) {
		handler.activity.backToLogin();
	}
}
