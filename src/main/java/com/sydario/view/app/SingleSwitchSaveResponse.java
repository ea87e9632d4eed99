/*
 * Handles the server reply to saving one route's enable or disable timer task, then posts a what
 * 101 message carrying the status and route index. The enabled flag picks which side of the route
 * receives the new task id and supplies its state, week byte and time. On success, a route side
 * that is on is added to the scene through actionManager.addAction. A side that is off sends a
 * SceneParcel with operation 3, but only when checked is set.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class SingleSwitchSaveResponse implements NetClient.NetResponseCallback {

	final SingleSwitchDetail detail;

	private final boolean enabled;
	private final OutletRoute route;
	private final boolean checked;
	private final int position;

	SingleSwitchSaveResponse(final SingleSwitchDetail detail,
			final boolean enable, final OutletRoute item, final boolean checked,
			final int position) {
		this.detail = detail;
		this.enabled = enable;
		this.route = item;
		this.checked = checked;
		this.position = position;
	}

	@Override
	public void onResponse(int status, String msg) {
		Log.debug("===on_check_change===status==" + status + "==msg==" + msg);
		String desc = "";
		boolean routeState = false;
		int id = 0;
		// Stays 0, and desc stays empty, unless the server accepts the task.
		byte channel = 0;
		if (status == 1) {
			JSONObject json = null;
			try {
				json = new JSONObject(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (json == null) {// json document error
				status = -1;

			} else {
				status = JSON.getInt(json, "status");
				id = JSON.getInt(json, "id");
				// A negative id fails the save even when the server reports 1; an id of 0 passes.
				if (id < 0) {
					status = -1;
				}

				else {
					if (status == 1) {
						if (enabled) {
							route.setEnableTaskId(id);
							routeState = route.isEnable();
							channel = route.getEnableWeek();
							desc = route.getEnableTime();
						} else {
							route.setDisableTaskId(id);
							routeState = route.isDisable();
							channel = route.getDisableWeek();
							desc = route.getDisableTime();
						}
					}
				}

			}

			// Every failure after a successful request shows the same fixed failure text.
			if (status != 1) {
				msg = "设置任务失败，请重试";
			}

		} else if (TextUtils.isEmpty(msg)) {
			msg = "设置任务失败，请重试";
		}
		Log.record(detail.getApplicationContext(), SingleSwitchDetail.class
				.getName(), "单火开关详情界面", "保存情景模式信息到服务器结果", "状态："
				+ status + ";信息：" + msg);

		if (status == 1) {
			if (checked) {
				if (routeState) {
					ProfilesAction itemAction = new ProfilesAction();
					itemAction.setTaskId(id);
					itemAction.setRelativeTime(0);
					itemAction.setAddition1(detail. deviceId);
					itemAction.setActionType(detail. deviceType);
					itemAction.setId(detail. actionId);
					// The device code is the position offset by 101, e.g. position 2 gives 103;
					// the route number passed is routeIndex + 1, and the last argument is 1 for
					// the enable side.
					itemAction.setDeviceCode(position + 101);
					itemAction.setSortIndex(0);
					detail. actionManager
							.addAction(
									id,
									(byte) status,
									channel,
									desc,
									itemAction, detail.routeIndex + 1, enabled ? 1 : 0);
				} else {
					SceneParcel p = new SceneParcel('\u2001');
					p.setOperation((byte) 3);
					p.setId(id);
					detail. sendParcel(p);
				}
			} else {
				if (routeState) {
					ProfilesAction itemAction = new ProfilesAction();
					itemAction.setTaskId(id);
					itemAction.setRelativeTime(0);
					itemAction.setAddition1(detail. deviceId);
					itemAction.setActionType(detail. deviceType);
					itemAction.setId(detail. actionId);
					itemAction.setDeviceCode(position + 101);
					itemAction.setSortIndex(0);
					detail. actionManager
							.addAction(
									id,
									(byte) status,
									channel,
									desc,
									itemAction, detail.routeIndex + 1, enabled ? 1 : 0);
				}
			}
		}

		if (detail. handler != null) {
			Message message = detail. handler.obtainMessage();
			message.what = 101;
			message.arg1 = status;
			message.arg2 = route.getIndex();
			message.obj = msg;
			detail. handler.sendMessage(message);
		}

	}

}
