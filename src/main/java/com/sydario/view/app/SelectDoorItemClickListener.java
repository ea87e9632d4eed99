/*
 * Opens SelectDoorAction for the tapped door, passing it as "device_obj" with "profiles_id" and
 * "action", then finishes this list screen.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

class SelectDoorItemClickListener implements AdapterView.OnItemClickListener {
	final SelectDoor activity;

	SelectDoorItemClickListener(SelectDoor activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes the first position
		position = position - 1 >= 0 ? position - 1 : 0;
		// The bound is the adapter's count, not doors. A tap past the last item, such as a footer,
		// does nothing.
		if (position < activity.adapter.getCount()) {
			try {
				Door obj = activity.adapter.getItem(position);
				if (obj != null) {
					Intent intent = new Intent();
					intent.setClass(activity, SelectDoorAction.class);
					Bundle b = new Bundle();
					b.putParcelable("device_obj", obj);
					b.putInt("profiles_id", activity.profilesId);
					b.putInt("action", activity.fromAction);
					intent.putExtras(b);
					Utils.startIntent(activity, intent, Utils.ANIM_FORWARD);
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
