package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Information;

/**
 * A tap on a message: in edit mode it (un)selects it, otherwise it marks it read.
 */
class InformationItemClickListener implements AdapterView.OnItemClickListener {
	final InformationActivity2 activity;

	InformationItemClickListener(InformationActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Information information = activity.informations.get(position);
		if (activity.isEditing) {
			information.setSelected(!information.isSelected());
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.onFlagClicked(information);
		}
	}
}
