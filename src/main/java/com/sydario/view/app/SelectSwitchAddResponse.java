/*
 * Handles the server reply to adding switch actions to a scene and reports the outcome to the
 * activity's handler as a what 100 message. A transport status of 1 leads to JSON parsing, where
 * the server's own status decides the result. A status of 1 with a list pairs each reply entry
 * with the profile at the same index. A status of -2 gives the scene_not_exists text, and any
 * other status fails. The kept profiles are handed to action.profiles.addActions and, on success,
 * sent as the message object instead of text.
 */
package com.sydario.view.app;

import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelectSwitchAddResponse implements NetClient.NetResponseCallback {
	final SelectSwitchAction action;

	/**
	 * Actions sent in the request, in request order; accepted ones get their server id set in
	 * place and rejected ones are removed.
	 */
	private final ArrayList<ProfilesAction> profiles;
	
	SelectSwitchAddResponse( final SelectSwitchAction  action ,ArrayList<ProfilesAction> profiles){
		this.action=action;
		this.profiles=profiles;
	}

	@Override
	public void onResponse(int status, String result) {

		Log.debug("============status==" + status + ",===msg===" + result);
 
		String msg = result;
		int s = status;
		if (status == 1) {
			JSONObject json = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
				// A body that is not JSON counts as a failure.
				s = 0;
				msg = action.getString(R.string.add_faild);
			}
			if (json != null) {
				s = JSON.getInt(json, "status");
				Log.debug("================status" + s);
				if (s == 1) {
					JSONArray jsonArray = null;
					try {
						jsonArray = json.getJSONArray("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonArray != null) {
						int size = jsonArray.length();
						// Collects accepted ids as a comma-terminated string, last first, e.g.
						// ids 7 and 9 give "9,7,"; from the end, so a removal leaves the
						// entries still to pair in place.
						action.text="";
						for (int i = size - 1; i >= 0; i--) {
							JSONObject item = null;
							try {
								item = jsonArray.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (item != null) {
								// Pairs by position, so the reply list must not be longer than
								// profiles and must keep the request order.
								ProfilesAction actionItem = profiles.get(i);
								if(actionItem!=null){
									int profile_id=JSON.getInt(item, "id");
								if (profile_id > 0) {
									actionItem.setId(profile_id);
									action.text=action.text+profile_id+",";
								} else {
									profiles.remove(i);
								}
								}else{
									profiles.remove(i);
								}
								
							}
						}
						action.profiles.addActions(action.profilesHelper.getDatabase(),
								profiles);
					} else {
						// A status of 1 without a list still counts as a failure.
						s = 0;
					}
					if (s == 1) {
						msg = action.getString(R.string.add_success);
					} else {
						msg = action.getString(R.string.add_faild);
					}
				} else if (s == -2) {
					msg = action.getString(R.string.scene_not_exists);
				} else {
					s = 0;
				}
			}
		} else {
			// Any other transport status keeps its own text, or gets the add_faild text when it
			// has none.
			if (result == null || result.length()==0) {
				msg = action.getString(R.string.add_faild);
			} else {
				msg = result;
			}
		}

		Log.record(action.getApplicationContext(), SelectSwitchAction.class
				.getName(), "添加开关动作界面", "添加动作结果", "状态:" + s + ";信息：" + msg);

		if (action. handler != null) {
			Message message = action. handler.obtainMessage();
			message.what = 100;
			message.arg1 = s;
			message.obj = msg;
			if(s==1){
				message.obj = profiles;
			}
			action.handler.sendMessage(message);
		}
	}

}
