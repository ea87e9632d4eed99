/*
 * Toggles a record's checked flag and keeps the screen's selected count, select-all state, button
 * label and delete count in step, then rebinds the list.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.FileEntry;

/**
 * In edit mode a tap on a record of FileSharingRecord checks or unchecks it.
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final FileSharingRecord activity;

	RecordItemClickListener(FileSharingRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.editMode) {
			return;
		}
		FileEntry record = activity.records.get(position);
		record.setChecked(!record.isChecked());
		// isChecked is read after the toggle, so the count gets +1 when a record is checked and -1
		// when it is unchecked. With 3 records and 2 checked, checking the third makes 3, and
		// allSelected turns true.
		activity.selectedCount += record.isChecked() ? 1 : -1;
		activity.allSelected = activity.selectedCount == activity.records.size();
		activity.selectAllBtn.setText(activity.allSelected ? "取消全选" : "全选");
		activity.updateDeleteCount();
		activity.adapter.setData(activity.records);
	}
}
