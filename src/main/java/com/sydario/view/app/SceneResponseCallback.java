/*
 * Receives DoorDetails' arm/disarm schedule. The pull refresh always ends. On status 1 the route
 * is marked loaded, stored and drawn for the current wheelIndex; otherwise desc is toasted.
 * onMessage ignores messages.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.OutletRoute;

/** DoorDetails' arm/disarm schedule read from the server: shown, or the failure told. */
class SceneResponseCallback implements OutletController.WeekCallback {
	final DoorDetails detail;

	SceneResponseCallback(DoorDetails detail) {
		this.detail = detail;
	}

	@Override
	public void onResponse(int status, String desc, float autoOffLength, OutletRoute item, Object data) {
		detail.scrollView.onRefreshComplete();
		if (status == 1) {
			item.setLoaded(true);
			detail.route = item;
			detail.updateViews(detail.wheelIndex);
		} else {
			detail.showToast(desc);
		}
	}

	@Override
	public void onMessage(String msg) {
	}
}
