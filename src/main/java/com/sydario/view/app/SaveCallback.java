package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/**
 * DoorDetails' arm (enable) or disarm task saved on the server ({status, id}): the task keeps the
 * id and, in use, is handed to the controller with the door's arm or disarm command (0x2000); out
 * of use, it is taken off the controller (0x2001, operation 3).
 */
class SaveCallback implements NetClient.NetResponseCallback {
	final DoorDetails detail;
	final boolean enable;
	final boolean close;
	final int wheelIndex;

	SaveCallback(DoorDetails detail, boolean enable, boolean close, int wheelIndex) {
		this.detail = detail;
		this.enable = enable;
		this.close = close;
		this.wheelIndex = wheelIndex;
	}

	@Override
	public void onResponse(int status, String body) {
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		int id = json == null ? -1 : JSON.getInt(json, "id");
		if (json == null || JSON.getInt(json, "status") != 1 || id < 0) {
			detail.showToast("设置任务失败，请重试");
			return;
		}
		OutletRoute route = detail.route;
		if (enable) {
			route.setEnableTaskId(id);
		} else {
			route.setDisableTaskId(id);
		}
		if (enable ? route.isEnable() : route.isDisable()) {
			ProfilesAction action = new ProfilesAction();
			action.setTaskId(id);
			action.setAddition1(detail.door.getSn());
			action.setActionType(detail.door.getType());
			action.setDeviceCode(enable ? detail.cmdEnable : detail.cmdDisable);
			new ActionManager(detail).addAction(id, (byte) 1, enable ? route.getEnableWeek()
					: route.getDisableWeek(), enable ? route.getEnableTime() : route.getDisableTime(),
					action, wheelIndex + 1, enable ? 1 : 0);
		} else {
			SceneParcel parcel = new SceneParcel('\u2001');
			parcel.setOperation((byte) 3);
			parcel.setId(id);
			detail.sendParcel(parcel);
		}
	}
}
