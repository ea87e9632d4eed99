/*
 * Opens SelectCurtainAction for the tapped curtain and finishes this list screen. The door is
 * passed as the parcelable "device_obj", together with the screen's profiles id and fromAction as
 * "profiles_id" and "action".
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

class SelectCurtainItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCurtain curtain;

	SelectCurtainItemClickListener(SelectCurtain curtain) {
		this.curtain = curtain;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With doors still null, for example before the first load, taps do nothing.
		if (curtain.doors != null) {
			// the list header takes the first position
			position = position - 1 >= 0 ? position - 1 : 0;
			// Taps past the end are ignored. For example, with 3 doors, position 4 maps to index 3
			// and is skipped.
			if (position < curtain.doors.size()) {
				try {
					Door obj = curtain.doors.get(position);
					if (obj != null) {
						Intent intent = new Intent();
						intent.setClass(curtain, SelectCurtainAction.class);
						Bundle b = new Bundle();
						b.putParcelable("device_obj", obj);
						b.putInt("profiles_id", curtain.profilesId);
						b.putInt("action", curtain.fromAction);
						intent.putExtras(b);
						Utils.startIntent(curtain, intent, Utils.ANIM_FORWARD);
						curtain.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
