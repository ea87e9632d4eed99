package com.sydario.view.app;

import android.content.DialogInterface;

import com.lorviren.view.control.smarthome.RebootDeviceParcel;

/** Yes to a reboot: sends the reboot request ('B') of the given type and waits for its answer. */
class RebootConfirmListener implements DialogInterface.OnClickListener {
	final MyRouter activity;
	private final byte rebootType;

	RebootConfirmListener(MyRouter activity, byte rebootType) {
		this.activity = activity;
		this.rebootType = rebootType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RebootDeviceParcel parcel = new RebootDeviceParcel('B');
		parcel.setRebootType(rebootType);
		activity.showLoading();
		activity.sendParcel(parcel);
	}
}
