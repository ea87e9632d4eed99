package com.sydario.view.app;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.control.table.DbHelper;

/** A tapped appliance opens its keys, with the IR forwarder of its room (tb_room.ir_sn). */
class ApplianceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAppliance appliance;

	ApplianceItemClickListener(SelectAppliance appliance) {
		this.appliance = appliance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of adapter indexes (the pull header).
		int pos = Math.max(position - 1, 0);
		if (pos >= appliance.adapter.getCount()) {
			return;
		}
		appliance.selectedDevice = appliance.adapter.getItem(pos);
		String irSn = null;
		DbHelper helper = new DbHelper(appliance);
		Cursor c = helper.getDatabase().rawQuery("SELECT ir_sn FROM tb_room WHERE id=?",
				new String[] { String.valueOf(appliance.selectedDevice.getRoomId()) });
		try {
			if (c.moveToFirst()) {
				irSn = c.getString(0);
			}
		} finally {
			c.close();
			helper.close();
		}
		appliance.openKeyPage(irSn, appliance.irType);
	}
}
