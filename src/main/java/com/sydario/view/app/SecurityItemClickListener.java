package com.sydario.view.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.utils.Utils;

/** A tile of SecurityActivity opens the screen it names; a tile without one opens nothing. */
class SecurityItemClickListener implements AdapterView.OnItemClickListener {
	final SecurityActivity activity;

	SecurityItemClickListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String className = activity.items.get(position).className;
		if (TextUtils.isEmpty(className)) {
			return;
		}
		Utils.startIntent(activity, new Intent().setClassName(activity, className), Utils.ANIM_FORWARD);
		activity.finish();
	}
}
