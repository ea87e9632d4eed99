package com.lorviren.view.app.smarthome;

/** The same bind offer, made when a key is to be sent or learned without a forwarder. */
class RCCustom2SendBindClickListener extends RCCustom2BindClickListener {

	RCCustom2SendBindClickListener(RCCustomActivity2 activity) {
		super(activity);
	}
}
