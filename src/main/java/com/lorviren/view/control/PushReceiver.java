package com.lorviren.view.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorviren.view.control.table.CInformation;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.Log;

import org.json.JSONObject;

/**
 * Receives the push service's custom messages. The message's extra JSON (device_type, cmd,
 * cmd_type, id_str, value_str) is broadcast to the screens as action_push_information, together
 * with the message's title and content, once it is kept in the messages table (new_id).
 */
public class PushReceiver extends BroadcastReceiver {
	static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			new PushDispatchThread(this, context.getApplicationContext(), bundle).start();
		}
	}

	void dispatch(Context context, Bundle bundle) {
		Intent intent = new Intent("com.lorviren.view.zzgx.action_push_information");
		intent.putExtra("title", bundle.getString(EXTRA_TITLE));
		intent.putExtra("content", bundle.getString(EXTRA_MESSAGE));
		String extra = bundle.getString(EXTRA_EXTRA);
		try {
			if (extra != null && extra.length() > 0) {
				JSONObject json = new JSONObject(extra);
				intent.putExtra("device_type", (byte) json.optInt("device_type", -1));
				intent.putExtra("cmd", (byte) json.optInt("cmd", -1));
				intent.putExtra("cmd_type", (short) json.optInt("cmd_type", -1));
				intent.putExtra("id_str", json.optString("id_str", null));
				intent.putExtra("value_str", json.optString("value_str", null));
				intent.putExtra("date_time", json.optString("date_time", null));
			}
		} catch (Exception e) {
			Log.d("==PushReceiver==bad extra==" + extra);
		}
		// The message is kept for the user; the open message centre reads it by new_id.
		if (intent.getStringExtra("date_time") == null) {
			intent.putExtra("date_time", DateUtil.getDateTime());
		}
		CInformation table = new CInformation(context);
		intent.putExtra("new_id", table.insert(intent.getStringExtra("id_str"), intent.getByteExtra("device_type", (byte) -1),
				intent.getStringExtra("title"), intent.getStringExtra("content"), intent.getStringExtra("date_time"),
				UserInfo.userId, UserInfo.familyId));
		table.close();
		context.sendBroadcast(intent);
	}
}
