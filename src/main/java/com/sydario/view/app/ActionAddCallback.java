/*
 * Handles the server reply to adding switch actions. It parses the JSON and copies each id
 * returned in "list" onto the ProfilesAction at the same index. Entries without a positive id are
 * dropped, and the rest are saved through owner.profiles.addActions. The outcome goes to
 * owner.handler as message 100, the code ActionHandler acts on: arg1 holds the result code, and
 * obj holds the saved action list on success or a text otherwise. It also rebuilds owner.text as
 * the list of accepted ids.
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

class ActionAddCallback implements NetClient.NetResponseCallback {
	final SelectSingleSwitchAction owner;
	private final ArrayList actions;

	ActionAddCallback(SelectSingleSwitchAction owner, ArrayList actions) {
		this.owner = owner;
		this.actions = actions;
	}
	@Override
	public void onResponse(int status, String result) {
		// resultCode stays 0 unless a branch below sets it, and str starts as the raw reply so an
		// unrecognised server code still shows that reply.
		int resultCode = 0;
		String str = result;
		if (status == 1) {
			JSONObject jobject = null;
			try {
				jobject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jobject != null) {
				int  code = JSON.getInt(jobject, "status");
				// Any reply status other than 1 or -2 leaves resultCode 0 and keeps the raw reply
				// as the text.
				if (code == 1) {
					JSONArray jsonArray = null;
					try {
						jsonArray = jobject.getJSONArray("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonArray != null) {
						int length = jsonArray.length();
						// Collects accepted ids with a trailing comma, last first, e.g. ids 12
						// and 15 give "15,12,"; from the end, so a removal leaves the entries
						// still to pair in place.
						owner.text = "";
						for (int i = length - 1; i >= 0; i--) {
							JSONObject cellObj = null;
							try {
								cellObj = jsonArray.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (cellObj != null) {
								// Pairs reply and request by position, assuming the i-th reply
								// entry belongs to the i-th action sent.
								ProfilesAction aciton = (ProfilesAction) actions.get(i);
								if (aciton != null) {
									int aid = JSON.getInt(cellObj, "id");
									if (aid > 0) {
										aciton.setId(aid);
										owner.text = (owner.text + aid + ",");
									} else {
										actions.remove(i);
									}
								} else {
									actions.remove(i);
								}
							}
						}
						owner.profiles.addActions(owner.loader.getDb(), actions);
						// resultCode becomes 1 only when "list" was present; a missing list leaves
						// 0 and reports add_faild.
						resultCode = code;
					}
					Log.debug("=================status===" + resultCode);
					if (resultCode == 1) {
						str = owner.getString(R.string.add_success);
					} else {
						str = owner.getString(R.string.add_faild);
					}
				} else if (code == -2) {
					str = owner.getString(R.string.scene_not_exists);
					resultCode = code;
				}
			} else {
				// Unparseable JSON is reported as a failure, with the raw reply as
				// text.
				resultCode = 0;
			}
		} else if ((result == null) || (result.length() == 0)) {
			// A failed transport with an empty reply gets the generic failure text, while a
			// non-empty reply is kept as the text; in both cases arg1 is the transport status.
			str = owner.getString(R.string.add_faild);
			resultCode = status;
		} else {
			resultCode = status;
		}
		Log.record(owner.getApplicationContext(), SelectSingleSwitchAction.class.getName(), 
				"添加单火开关动作界面", "添加动作结果", "状态:" + resultCode + ";信息：" + str);
		if (owner.handler != null) {
			Message message = owner.handler.obtainMessage();
			message.what = 100;
			message.arg1 = resultCode;
			message.obj = str;
			// On success the receiver gets the saved action list instead of a text.
			if (resultCode == 1) {
				message.obj = actions;
			}
			owner.handler.sendMessage(message);
		}
	}
}
