/*
 * Handles taps on the popup for DeviceActivity's editingDevice, which the long press sets before
 * the popup shows. Each choice closes the popup first, and the rows are drawn by
 * RoomOperationListener's shared menu row.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/** DeviceActivity's operation menu: 0 rename, 1 bind another remote, 2 delete after asking. */
class DeviceOperationListener implements OperationListener {
	final DeviceActivity activity;

	DeviceOperationListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		activity.dismissOperationPopup();
		if (position == 0) {
			activity.editMode = 1;
			activity.onReload();
		} else if (position == 1) {
			// Same path as tapping an unbound appliance: the selection index is reset before the
			// remote dialog opens.
			activity.selectedIndex = 0;
			activity.showRemoteChoiceDialog(activity.editingDevice, activity.getString(R.string.device_bind_rc_title));
		} else if (position == 2) {
			activity.showConfirmDialog(activity.getString(R.string.router_mac_warn_delete), new DialogCallback() {
				@Override
				public void onResult(Object result) {
					// Only an explicit true result deletes; false or any other result leaves the
					// device.
					if (Boolean.TRUE.equals(result)) {
						activity.deleteDevice(activity.editingDevice);
					}
				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		return RoomOperationListener.menuRow(activity.inflater, convertView, entities.get(position));
	}
}
