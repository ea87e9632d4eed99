package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.control.table.CIPCLinkType;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.IPCLinkType;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;

/**
 * A tap on a device of APPDeviceListActivity, or a door sensor of DoorActivity, opens its operation
 * menu; one on a camera of
 * IPCListActivity opens its video view, reached by the camera's link type (the user's default when
 * it has none).
 */
class DoorItemClickListener implements AdapterView.OnItemClickListener {
	final APPDeviceListActivity activity;
	final IPCListActivity cameras;
	DoorActivity doorActivity;

	DoorItemClickListener(APPDeviceListActivity activity) {
		this.activity = activity;
		this.cameras = null;
	}

	DoorItemClickListener(IPCListActivity cameras) {
		this.activity = null;
		this.cameras = cameras;
	}

	DoorItemClickListener(DoorActivity doorActivity) {
		this.activity = null;
		this.cameras = null;
		this.doorActivity = doorActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (doorActivity != null) {
			open(doorActivity, view, position, id);
			return;
		}
		// The pull-to-refresh list's header is row 0.
		position = position - 1 < 0 ? 0 : position - 1;
		if (cameras != null) {
			Door camera = cameras.doors.get(position);
			IPCLinkType link = cameras.linkTypes.get(camera.getSn());
			Intent intent = new Intent(cameras, IPCVideoView2.class);
			intent.putExtra("device_sn", camera.getSn());
			intent.putExtra("device_name", camera.getName());
			intent.putExtra("connect_type", link != null ? link.getLinkType()
					: CIPCLinkType.getDefaultLinkType(cameras.controller.getDb(), UserInfo.userId));
			Utils.startIntent(cameras, intent, Utils.ANIM_FORWARD);
			cameras.finish();
			return;
		}
		activity.selectedDoor = activity.doors.get(position);
		activity.showOperationPopup();
	}

	/** hands the door of the row (after the pull-to-refresh header) to DoorActivity.onClick */
	static void open(DoorActivity activity, View view, int position, long id) {
		position = position - 1 < 0 ? 0 : position - 1;
		if (activity.doors != null && position < activity.doors.size()) {
			activity.onClick(view, position, id, activity.doors.get(position));
		}
	}
}
