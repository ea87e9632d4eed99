/*
 * Binds one recording per row of IPCRecordList's list. Rows come from the screen's records list
 * and are inflated with the screen's inflater, and a recycled row reuses the text views cached in
 * its tag.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.IPCVideoRecord;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Utils;

/** A recording's row: when it starts (from its file name "yyyyMMddHHmmss.avi") and its size. */
class RecordAdapterCallback implements GenericAdapter.ItemBinder {
	final IPCRecordList activity;

	RecordAdapterCallback(IPCRecordList activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IPCRecordList.RecordViewHolder holder;
		// A new row is inflated once and its views cached in a holder on its tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_ipc_record_list_item, parent, false);
			// RecordViewHolder is an inner class of IPCRecordList, so it needs the screen as its
			// enclosing instance.
			holder = activity.new RecordViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.sizeText = (TextView) convertView.findViewById(R.id.size);
			convertView.setTag(holder);
		} else {
			holder = (IPCRecordList.RecordViewHolder) convertView.getTag();
		}
		IPCVideoRecord record = activity.records.get(position);
		String n = record.getName();
		// The first 14 characters are split 4-2-2-2-2-2 into yyyy-MM-dd HH:mm:ss. A name shorter
		// than 14 characters is shown unchanged, which also keeps substring from throwing.
		holder.timeText.setText(n.length() < 14 ? n : n.substring(0, 4) + "-" + n.substring(4, 6) + "-"
				+ n.substring(6, 8) + " " + n.substring(8, 10) + ":" + n.substring(10, 12) + ":" + n.substring(12, 14));
		holder.sizeText.setText(Utils.formatSize(record.getTotalSize()));
		return convertView;
	}
}
