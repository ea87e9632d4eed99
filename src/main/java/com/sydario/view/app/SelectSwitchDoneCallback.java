package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

/**
 * On dialog confirmation, opens SceneSetActivity with code 2 and closes this screen.
 */
class SelectSwitchDoneCallback implements DialogCallback {

	final SelectSwitchHandler handler;
	
	SelectSwitchDoneCallback( final SelectSwitchHandler handler){
		this.handler=handler;
	}
	@Override
	public void onSuccess(Object data) {
		Utils.startActivity(handler.action, SceneSetActivity.class, 2);
		handler.action.finish();
	}
 
}
