package com.lorviren.view.control;

import com.lorviren.view.control.router.BaseParcel;

/**
 * A screen that listens to the central-controller session: parcels received, and status changes
 * as (type, status) pairs, e.g. (2000, 2005) controller online, (1000, 1002) connect failed.
 */
public interface ConnectionListener {
	void onParcel(BaseParcel parcel);

	void onNetStatus(int type, int status);
}
