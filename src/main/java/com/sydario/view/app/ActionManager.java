package com.sydario.view.app;

import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.model.table.ProfilesAction;

/**
 * Hands a saved timed task of SingleSwitchDetail's way to the controller (SceneParcel 0x2000): on
 * the week days at the time, the way is switched on (the way's enable task) or off.
 */
class ActionManager {
	final SingleSwitchDetail detail;

	ActionManager(SingleSwitchDetail detail) {
		this.detail = detail;
	}

	void addAction(int id, byte status, byte week, String time, ProfilesAction action) {
		OutletRoute route = detail.routes.get(detail.routeIndex);
		SceneParcel parcel = new SceneParcel('\u2000');
		parcel.setId(id);
		parcel.setOperation(status);
		parcel.setTask(week, time, action.getSn(), action.getDeviceCode(), detail.routeIndex + 1,
				route != null && route.getEnableTaskId() == id ? 1 : 0);
		detail.sendParcel(parcel);
	}
}
