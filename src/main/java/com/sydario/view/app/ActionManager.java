package com.sydario.view.app;

import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.model.table.ProfilesAction;

/**
 * Hands a saved timed task (SingleSwitchDetail's way, DoorDetails' arm/disarm) to the controller
 * (SceneParcel 0x2000): on the week days at the time, the device of the action gets its command
 * (routeAction 1: the way's enable task, 0: its disable task).
 */
class ActionManager {
	final BaseActivity detail;

	ActionManager(BaseActivity detail) {
		this.detail = detail;
	}

	void addAction(int id, byte status, byte week, String time, ProfilesAction action, int routePos,
			int routeAction) {
		SceneParcel parcel = new SceneParcel('\u2000');
		parcel.setId(id);
		parcel.setOperation(status);
		parcel.setTask(week, time, action.getAddition1(), action.getDeviceCode(), routePos, routeAction);
		detail.sendParcel(parcel);
	}
}
