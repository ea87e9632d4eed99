/*
 * Builds the rows of FileSharingRecord's list from the screen's records. Each row's icon is chosen
 * from whether the entry is a folder, the screen's recordType and the file's type.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Utils;

/**
 * A record row of FileSharingRecord: name, where it went, size and time; its checkbox in edit
 * mode. A downloaded picture shows itself.
 */
class RecordItemFactory implements GenericAdapter.ItemBinder {
	final FileSharingRecord activity;
	final LayoutInflater inflater;

	RecordItemFactory(FileSharingRecord activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileSharingRecord.ItemHolder h;
		// A new row is inflated without a parent, and its views are kept in the screen's
		// ItemHolder on its tag. The progress bar is hidden once here and nothing below shows it
		// again, so recycled rows keep it hidden.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_smarthome_file_sharing_manage_transfer_item, null);
			h = activity.new ItemHolder();
			h.icon = (ImageView) convertView.findViewById(R.id.ico);
			h.titleText = (TextView) convertView.findViewById(R.id.name);
			h.subtitleText = (TextView) convertView.findViewById(R.id.size);
			h.timeText = (TextView) convertView.findViewById(R.id.state_lable);
			h.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.findViewById(R.id.progressbar).setVisibility(View.GONE);
			convertView.setTag(h);
		} else {
			h = (FileSharingRecord.ItemHolder) convertView.getTag();
		}
		FileEntry record = activity.records.get(position);
		if (record.isFolder()) {
			h.icon.setImageResource(R.drawable.ic_folder);
		} else if (activity.recordType != 0 && Utils.getFileType(record.getName()) == 1) {
			activity.imageLoader.displayImage("file://" + record.getPath(), h.icon, activity.displayOptions);
		} else {
			h.icon.setImageResource(R.drawable.ic_file_unkown_type);
		}
		h.titleText.setText(record.getName());
		// Size and path share the subtitle, separated by two spaces.
		h.subtitleText.setText(Utils.formatSize(record.getSize()) + "  " + record.getPath());
		h.timeText.setText(record.getUpdateDate());
		// Visibility and checked state are set on every bind, so a recycled row never keeps the
		// state of the record it showed before.
		h.checkBox.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
		h.checkBox.setChecked(record.isChecked());
		return convertView;
	}
}
