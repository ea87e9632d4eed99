/*
 * Reads the status from a forgot-password reply. The flag chosen at construction decides whether
 * onResetResult or onCodeResult gets it.
 */
package com.app.view;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONObject;

/**reply of the forgot-password requests: the code request, or the new password*/
class ForgetResponseCallback implements NetClient.NetResponseCallback{
	final ForgetActivity	activity;
	private final boolean reset;
	ForgetResponseCallback(ForgetActivity _activity, boolean _reset){
		activity = _activity;
		reset = _reset;
	}

	@Override
	public void onResponse(int _status, String result) {
		if(activity.isActivityGone())
			return;
		// -1 means no usable reply. A failed request and a body without a readable status both
		// reach the page as -1, which falls into its generic failure branch.
		int status = -1;
		if(_status==1){
			try {
				status = new JSONObject(result).getInt("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(reset)
			activity.onResetResult(status);
		else
			activity.onCodeResult(status);
	}
}
