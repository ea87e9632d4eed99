/*
 * Handles SelectMechanical's replies. Message 101 ends loading: a failure (arg1 not 1) toasts obj,
 * while success with arg2 1 takes the Door from curr_item and opens the route action with the
 * forwarder sn and type stored under that door's sn. Message 100 ends loading: a failure shows a
 * dialog. A success passes obj's action list to the listener registered under backClass's name,
 * then a success dialog leads back.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;

import java.util.ArrayList;

/**
 * SelectMechanical's messages: 101 the IR forwarder lookup (SelectMechanicalIrCallback): when
 * adding, a found forwarder opens SelectRouteAction for the device; 100 the add result
 * (SelectMechanicalActionCallback): the calling screen is told and sure goes back to it.
 */
class SelectMechanicalHandler extends Handler {
	final SelectMechanical mechanical;

	SelectMechanicalHandler(SelectMechanical mechanical) {
		this.mechanical = mechanical;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			mechanical.dismissLoading();
			if (msg.arg1 != 1) {
				mechanical.showToast((String) msg.obj);
			} else if (msg.arg2 == 1) {
				// The bundle needs Door's class loader before getParcelable can rebuild the Door.
				msg.getData().setClassLoader(Door.class.getClassLoader());
				mechanical.device = msg.getData().getParcelable("curr_item");
				SelectMechanical.IrInfo ir = mechanical.irInfos.get(mechanical.device.getSn());
				mechanical.openRouteAction(ir.getIrSn(), ir.getType());
			}
			break;
		case 100:
			mechanical.dismissLoading();
			if (msg.arg1 != 1) {
				mechanical.showDialog(mechanical.getString(R.string.add_faild));
				break;
			}
			ZZGXApplication.ResultListener listener = ((ZZGXApplication) mechanical.getApplication())
					.getResultListener(mechanical.backClass.getName());
			// Without a registered listener the result is not passed on, but the success dialog
			// still shows.
			if (listener != null) {
				listener.onResult(2, 3, (ArrayList<ProfilesAction>) msg.obj);
			}
			mechanical.showCancelableDialog(mechanical.getString(R.string.add_success), false, obj -> mechanical.onBackKey());
			break;
		}
	}
}
