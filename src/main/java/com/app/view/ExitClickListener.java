/*
 * On click, sets ExitApp.exitType to -1, starts ExitApp in a new task and finishes the Collapse
 * activity; the static type is already -1 when ExitApp runs.
 */
package com.app.view;

import android.content.Intent;
import android.view.View;

/**listener to exit app*/
class ExitClickListener implements View.OnClickListener{
	final Collapse activity;
	ExitClickListener(Collapse _collapseActivity){
		activity = _collapseActivity;
	}

	@Override
	public void onClick(View _v) {
		ExitApp.exitType = -1;
		Intent intent = new Intent(activity, ExitApp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
