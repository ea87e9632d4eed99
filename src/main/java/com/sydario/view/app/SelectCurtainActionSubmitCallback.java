/*
 * Parses the server reply to an add-actions request and matches each returned id to the submitted
 * actions by position. Actions get their ids set in place. Entries whose id is not positive, or
 * whose action is null, are removed, and the kept list is saved through profiles.addActions. The
 * outcome is posted to the activity's handler as message 100, with arg1 as the status and obj as
 * either the action list on success or a message text.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelectCurtainActionSubmitCallback implements NetClient.NetResponseCallback {
	final SelectCurtainAction activity;
	/**
	 * The submitted list is changed in place: ids are set and rejected entries are removed. The
	 * same object is saved and sent to the handler.
	 */
	private final ArrayList actions;

	SelectCurtainActionSubmitCallback(SelectCurtainAction activity, ArrayList actions) {
		this.activity = activity;
		this.actions = actions;
	}

	@Override
	public void onResponse(int status, String result) {
		// resultStatus stays 0 unless a branch sets it. It becomes 1 only when the reply status is
		// 1 and a "list" array was read. A status of 1 without the array ends as 0 with add_faild.
		int resultStatus = 0;
		if (status == 1) {
			JSONObject root = null;
			JSONArray array = null;
			try {
				root = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (root != null) {
				int s = JSON.getInt(root, "status");
				if (s == 1) {
					try {
						array = root.getJSONArray("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (array != null) {
						int len = array.length();
						// emptyText collects the kept ids as comma-separated text with a trailing
						// comma, for example "5,7,".
						activity.emptyText = "";
						int removedCount = 0;
						// removedCount shifts the index after each removal. For example, with
						// three actions and reply ids 5, 0, 7: i=0 sets id 5; i=1 removes index 1
						// and removedCount becomes 1; i=2 reads index 1, which is the third
						// action, and sets id 7.
						for (int i = 0; i < len; i++) {
							JSONObject temp = null;
							try {
								temp = array.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A reply element that is not an object is skipped. Its action is
							// neither updated nor removed. The list must hold at least as many
							// entries as the reply array, or get throws.
							if (temp != null) {
								ProfilesAction pa = (ProfilesAction) actions.get(i - removedCount);
								if (pa != null) {
									int id = JSON.getInt(temp, "id");
									if (id > 0) {
										pa.setId(id);
										activity.emptyText += String.valueOf(id)+",";
									} else {
										actions.remove(i - removedCount);
										removedCount++;
									}
								} else {
									actions.remove(i - removedCount);
									removedCount++;
								}
							}
						}
						// Saving happens only after the whole array is walked, and only when it
						// was present.
						activity.profiles.addActions(activity.requester.getDb(), actions);
						resultStatus = s;
					}
					Log.debug("=================status===" + resultStatus);
					if (resultStatus == 1) {
						result = activity.getString(R.string.add_success);
					} else {
						result = activity.getString(R.string.add_faild);
					}
				} else if (s == -2) {
					result = activity.getString(R.string.scene_not_exists);
					resultStatus = s;
				}
			} else {
				result = activity.getString(R.string.add_faild);
			}
		} else {
			// On a transport failure, the status is passed on unchanged, and an empty body is
			// replaced with add_faild.
			if (TextUtils.isEmpty(result)) {
				result = activity.getString(R.string.add_faild);
			}
			resultStatus = status;
		}
		// Every outcome is recorded with its final status and message before the handler is told.
		Log.record(activity.getApplicationContext(), SelectCurtainAction.class.getName(),
				"添加窗帘动作界面", "添加动作结果", "状态:" + resultStatus + ";信息：" + result);
		// With no handler, the result is recorded but nothing is shown.
		if (activity.handler != null) {
			Message m = activity.handler.obtainMessage();
			m.what = 100;
			m.arg1 = resultStatus;
			m.obj = result;
			if (resultStatus == 1) {
				// SelectCurtainActionHandler casts obj to a list only when arg1 is 1, so obj
				// carries the list exactly in that case.
				m.obj = actions;
			}
			activity.handler.sendMessage(m);
		}
	}

}
