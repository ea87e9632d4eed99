package com.sydario.view.app;

import android.content.DialogInterface;
import android.view.View;

/** The delete icon of a position: clears its linked scenes after asking. */
class DeleteClickListener implements View.OnClickListener {
	final SceneSwitch activity;
	final int index;

	DeleteClickListener(SceneSwitch activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.showCustomDialog("确定清除此按键关联的情景模式？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.deletePosition(index);
			}
		});
	}
}
