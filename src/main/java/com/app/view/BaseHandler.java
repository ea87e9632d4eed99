/*
 * Handles messages for a BActivity: code 1001 calls the activity's cancelToast, and every other
 * message code is ignored with no effect.
 */
package com.app.view;

import android.os.Handler;
import android.os.Message;

/**base handler*/
class BaseHandler extends Handler{
	final BActivity	activity;
	BaseHandler(BActivity	_activity){
		activity = _activity;
	}

	@Override
	public void handleMessage(Message _msg) {
		switch (_msg.what) {
		//cancel the toast
		case 1001:
    		activity.cancelToast();
            break;
       	default:
       		break;
		}
	}
}
