/*
 * Network callback for a register request that maps the reply to message 114 for the register
 * page's handler. On transport status 1 it parses the JSON status: 1 saves the new account locally
 * and uses the success text, -2, -3 and -4 each pick their own error text, and any other value
 * gets the generic failure. Other transport statuses are forwarded with the raw result, and the
 * flow stops once the page's handler is cleared.
 */
package com.app.view;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**handle register response*/
class RegisterResponseHandler implements NetClient.NetResponseCallback{
	final AppRegisterActivity	activity;
	private final String userName;
	private final String password;
	private final String phone;

	RegisterResponseHandler(AppRegisterActivity _activity, String _userName, String _userPwd, String _phone){
		activity = _activity;
		userName = _userName;
		password = _userPwd;
		phone = _phone;
	}

	@Override
	public void onResponse(int _status, String result) {
		if(_status==1){
			try {
				JSONObject _json = new JSONObject(result);
				_status = _json.getInt("status");
				//register success
				if(_status==1){
					if(activity.handler!=null){
						// The account is written to the local database on this callback's thread
						// before the page is told, and the helper is closed right after.
						UserInfo userInfo = new UserInfo(activity);
						DbHelper db = new DbHelper(activity);
						userInfo.saveRegisterInfo(db.getDatabase(), userName, password, phone,
								true);
						db.close();
					}

					if(activity.handler==null)
						return;
					result = activity.getString(R.string.register_success);
				}//end register success
				//user name has been registered
				else if(_status==-2){
					if(activity.handler==null)
						return;
					result = activity.getString(R.string.register_user_name_has_use);
				}//end user name has been used
				//illegal verification code
				else if(_status==-4){
					if(activity.handler==null)
						return;
					result = activity.getString(R.string.register_illegal_verification_code);
				}//end illegal verification code
				//timeout to get verification code
				else if(_status==-3){
					if(activity.handler==null)
						return;
					result = activity.getString(R.string.register_timeout_verification_code);
				}
				//other faild
				else{
					if(activity.handler==null)
						return;
					result = activity.getString(R.string.register_faild);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON is reported as status 0 with the generic failure text.
				_status = 0;
				if(activity.handler==null)
					return;
				result = activity.getString(R.string.register_faild);
			}
		}

		//send message to UI thread
		if(activity.handler!=null){
			Message message = activity.handler.obtainMessage();
			message.arg1 = _status;
			message.obj = result;
			message.what = 114;
			if(activity.handler!=null)
				activity.handler.sendMessage(message);
		}
	}
}
