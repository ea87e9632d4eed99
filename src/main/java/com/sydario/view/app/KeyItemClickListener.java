package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Key;

/** A tapped key is chosen, or no longer chosen. */
class KeyItemClickListener implements AdapterView.OnItemClickListener {
	final SelectKey selectKey;

	KeyItemClickListener(SelectKey selectKey) {
		this.selectKey = selectKey;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of adapter indexes (the pull header).
		int pos = Math.max(position - 1, 0);
		if (pos < selectKey.keyAdapter.getCount()) {
			Key key = selectKey.keyAdapter.getItem(pos);
			key.setChecked(key.getChecked() == 1 ? 0 : 1);
			selectKey.keyAdapter.notifyDataSetChanged();
		}
	}
}
