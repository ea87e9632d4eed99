/*
 * Handles the server's reply to a check of a router serial number for the selection activity. A
 * reply with status 1 stores the serial and server address in UserInfo's static fields, adds a
 * test record, and saves the binding through UserInfo and the database. Other statuses become a
 * user-facing message. Whenever the activity has a handler, it is sent a message with what 101,
 * the status in arg1 and the message text in obj.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class RouterCheckCallback implements NetClient.NetResponseCallback
{
	final JSS_Select_CC activity;
	private final String sn;
	
	RouterCheckCallback(JSS_Select_CC selectActivity, String routerSn)
	{
		activity = selectActivity;
		sn = routerSn;
	}
	
	// implements com.lorviren.view.control.net.NetClient.NetResponseCallback
	@Override
	public void onResponse(int code, String response)
	{
		// status starts as the transport code, so any code other than 1 skips parsing and falls
		// through to the error branches with that code.
		int status = code;
		String serverIp = "";
		String parseIp = "";
		String msg = null;
		int jssId = 0;
		if (code == 1) {
			try {
				JSONObject json = null;
				try {
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Unparseable JSON becomes status 500, which passes every branch below and keeps
				// the server-error message.
				if (json == null) {
					status = 500;
					msg = activity.getString(R.string.network_server_err);
				} else {
					status = JSON.getInt(json, "status");
					jssId = JSON.getInt(json, "id");
					serverIp = JSON.getString(json, "server_ip");
					parseIp = JSON.getString(json, "parse_ip");
					// A non-empty parse_ip replaces server_ip as the saved address.
					if(!TextUtils.isEmpty(parseIp))
						serverIp = parseIp;						
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = -1;
				msg = "校验中控机失败";
			}
		}
		// handle the check result
		if (activity.handler != null) {
			if (status == 1) {
				// save the bound router
				UserInfo.routerSn = sn;
				UserInfo.serverIp = serverIp;
				activity.testManager.addTestRecord(jssId, sn);
				UserInfo user = new UserInfo(activity);
				user.setSn(sn);
				DbHelper db = new DbHelper(activity);
				user.saveRouter(sn, serverIp, db.getDatabase());
				user.setBound(true);
				user.commit();
				db.close();
				
				Log.debug("====UserInfo.router_sn======"+UserInfo.routerSn);

			} else if (status < 100) {
				switch (status) {
					case -3:
						msg = "该中控机已经被绑定，你没有权限，如有问题，请联系我们";
						break;
					case -2:
						msg = "该中控机不存在，请重新输入";
						break;
					default:
						break;
				}
			} else if (status < 200) {
				msg = activity.getString(R.string.network_not_available);
			}
			// On success msg is still null here, so the network-unavailable text is also sent with
			// status 1.
			if (TextUtils.isEmpty(msg))
				msg = activity.getString(R.string.network_not_available);
			if (activity.handler != null) {
				Message reply = activity.handler.obtainMessage();
				reply.what = 101;
				reply.arg1 = status;
				reply.obj = msg;
				if (activity.handler != null)
					activity.handler.sendMessage(reply);
			}
		}
	}
}
