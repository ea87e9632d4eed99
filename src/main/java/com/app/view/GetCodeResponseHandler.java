/*
 * Turns the network reply to a verification code request into message 113 for the register page's
 * handler. A transport status of 1 means the body is JSON whose status field replaces the
 * transport status, and each non-success code gets a localized error text; other transport
 * statuses pass through with the raw result.
 */
package com.app.view;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**response to get verification code*/
class GetCodeResponseHandler implements NetClient.NetResponseCallback {
	final AppRegisterActivity	activity;

	GetCodeResponseHandler(AppRegisterActivity	_activity){
		activity = _activity;
	}

	@Override
	public void onResponse(int _status, String _result) {
		// With no handler, nothing is built or sent.
		if(activity.handler==null)
			return;

		Message msgInfo = activity.handler.obtainMessage();
		if(_status==1){
			try {
				JSONObject _json = new JSONObject(_result);
				_status = _json.getInt("status");
				// Example: {"status":-3} gives arg1 -3 and the too-many-requests text, while
				// status 1 leaves the raw JSON body as the message object.
				switch(_status){
				//1 means send successful
				case 1:
					break;
				//phone number has been registed
				case -2:
					_result = activity.getString(R.string.register_phone_number_has_use);
					break;
				//too many requests for a code
				case -3:
					_result = activity.getString(R.string.register_overflow_get_code_times);
					break;
				//send failed
				case -1:
				default:
					_result = activity.getString(R.string.register_get_code_faild);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if(activity.handler==null)
					return;
				// Unparseable replies become status 0 with the generic failure text.
				_status = 0;
				_result = activity.getString(R.string.register_get_code_faild);
			}catch (Exception e) {
				e.printStackTrace();
				if(activity.handler==null)
					return;
				_status = 0;
				_result = activity.getString(R.string.register_get_code_faild);
			}//end parser
		}//end success to retrieve result

		// The handler is checked again because the shared field may have been cleared while
		// parsing.
		if(activity.handler!=null){
			msgInfo.what = 113;
			msgInfo.arg1 = _status;
			msgInfo.obj = _result;
			activity.handler.sendMessage(msgInfo);
			Log.debug("status==="+_status+"==="+"msg=="+_result);
		}
	}
}
