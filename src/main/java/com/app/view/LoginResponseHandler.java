/*
 * Network callback for a login request that ignores replies once the page is gone. Transport
 * status 1 hands the body to onLoginResponse with the stored loginAfterSuccess flag; any other
 * status goes to the handler as message 274, with the status in arg1 and the body under "msg".
 */
package com.app.view;

import android.os.Bundle;
import android.os.Message;

import com.lorviren.view.control.net.NetClient;

/**response after login*/
class LoginResponseHandler implements NetClient.NetResponseCallback {
	final AppLoginActivity	activity;
	private final boolean loginAfterSuccess;
	LoginResponseHandler(AppLoginActivity _loginActivity, boolean _loginAfterSuccess){
		activity = _loginActivity;
		loginAfterSuccess = _loginAfterSuccess;
	}

	@Override
	public void onResponse(int _status, String result) {
		if(!activity.isActivityGone()){
			if(_status==1){
				activity.onLoginResponse(result, loginAfterSuccess);
			}else if(activity.handler!=null){
				Message msg = activity.handler.obtainMessage();
				msg.what = 274;
				msg.arg1 = _status;
				Bundle msgData = new Bundle();
				msgData.putString("msg", result);
				msg.setData(msgData);

				if(activity.handler!=null)
					activity.handler.sendMessage(msg);
			}
		}
	}
};
