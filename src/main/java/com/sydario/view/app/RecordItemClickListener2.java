package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a recording selects it. */
class RecordItemClickListener2 implements AdapterView.OnItemClickListener {
	final IPCRecordList activity;

	RecordItemClickListener2(IPCRecordList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list's header is row 0.
		activity.onRecordSelected(activity.records.get(position - 1 < 0 ? 0 : position - 1));
	}
}
