package com.lorviren.view.app.hic;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/**
 * The server's answer to a camera saved (add_update_camera) with the values sent: saved, the screen
 * goes back (the list shows it); refused or unreachable, the reason is shown and the form stays.
 */
class SubmitCallback implements NetClient.NetResponseCallback {
	final HCAddDeviceActivity activity;
	final String name, ip, port, loginName, pwd, channelNums;
	final int frame;

	SubmitCallback(HCAddDeviceActivity activity, String name, String ip, String port, String loginName, String pwd,
			String channelNums, int frame) {
		this.activity = activity;
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.loginName = loginName;
		this.pwd = pwd;
		this.channelNums = channelNums;
		this.frame = frame;
	}

	@Override
	public void onResponse(int status, String body) {
		activity.submitting = false;
		activity.netClient = null;
		if (activity.isFinishedOrGone()) {
			return;
		}
		if (activity.commonDialog != null) {
			activity.commonDialog.dismiss();
		}
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json == null) {
			activity.showDialog(activity.getString(R.string.check_network));
		} else if (JSON.getInt(json, "status") != 1) {
			String msg = JSON.getString(json, "msg");
			activity.showDialog(msg == null || msg.length() == 0 ? "保存失败" : msg);
		} else {
			activity.showToast("保存成功");
			activity.onBackKey();
		}
	}
}
