/*
 * Applies route results for SingleSwitchDetail on the handler's thread; arg2 carries the route
 * index, so a successful reply for a route no longer selected is not drawn.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

class SingleSwitchHandler extends Handler {

	final  SingleSwitchDetail detail;
	
	SingleSwitchHandler( final SingleSwitchDetail detail){
		this.detail=detail;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The pull and the loading view end whatever the outcome.
			detail.refreshView.onRefreshComplete();
			detail.dismissLoading();
			if (msg.arg1 == 1) {
				if (detail.routeIndex == msg.arg2) {
					detail.updateView();
				}
			} else {
				detail.showToast((String) msg.obj);
			}
			break;
		case 101:
			if (msg.arg1 != 1) {
				if (msg.arg2 == detail.routeIndex) {
					detail.showToast((String) msg.obj);
				}
			}
			break;
		}
	}
}
