/*
 * Opens SelectSwitchAction for a tapped switch. The door is passed as the parcelable "device_obj"
 * along with the owner's profilesId and isFromAction, the forward animation runs, and the picker
 * finishes so it leaves the back stack.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

class SelectSwitchItemClickListener implements AdapterView.OnItemClickListener {
	final SelectSwitch owner;

	SelectSwitchItemClickListener(SelectSwitch owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list positions are offset by one against the adapter
		position -= 1;
		// Raw positions 0 and 1 both open item 0.
		if (position < 0) {
			position = 0;
		}
		if (position < owner.adapter.getCount()) {
			try {
				Door door = owner.adapter.getItem(position);
				if(door != null) {
					Intent intent = new Intent();
					intent.setClass(owner, SelectSwitchAction.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("device_obj", door);
					bundle.putInt("profiles_id", owner.profilesId);
					bundle.putInt("action", owner.isFromAction);
					intent.putExtras(bundle);
					Utils.startIntent(owner, intent, Utils.ANIM_FORWARD);
					owner.finish();
				}
			} catch (Exception e) {
				// Any failure while building or starting the intent is printed and ends the
				// handling of the tap.
				e.printStackTrace();
			}
		}
	}
}
