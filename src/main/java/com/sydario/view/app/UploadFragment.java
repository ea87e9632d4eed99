package com.sydario.view.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;

/*
 * 上传任务页面: the upload tasks of FileSharingManager with their progress; in edit mode tasks
 * are selected for deletion. DownloadFragment is the same page over the download tasks.
 */
public class UploadFragment extends BaseFileFragment implements GenericAdapter.ItemBinder,
		AdapterView.OnItemClickListener {

	boolean upload = true;
	LinearLayout statusLayout;
	TextView statusText;
	ListView listView;
	ArrayList<FileEntry> tasks = new ArrayList<FileEntry>();
	GenericAdapter<FileEntry> adapter;
	boolean editMode;
	HashSet<String> selected = new HashSet<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
		listView = (ListView) view.findViewById(R.id.listView);
		statusLayout = (LinearLayout) view.findViewById(R.id.layout_page_status);
		statusText = (TextView) view.findViewById(R.id.status);
		adapter = new GenericAdapter<FileEntry>(getActivity(), tasks, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refresh();
		return view;
	}

	/** Shows the tasks as they are now; true while one of them runs. */
	public boolean refresh() {
		tasks = FtpClientHolder.getInstance().getTasks(upload);
		boolean running = false;
		for (FileEntry task : tasks) {
			running |= task.getStatus() == FtpClientHolder.STATUS_RUNNING || task.getStatus() == FtpClientHolder.STATUS_WAITING;
		}
		if (listView != null) {
			boolean empty = tasks.isEmpty();
			statusLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
			statusText.setText(upload ? "没有上传任务" : "没有下载任务");
			listView.setVisibility(empty ? View.GONE : View.VISIBLE);
			adapter.setData(tasks);
		}
		return running;
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public boolean isAllSelected() {
		return !tasks.isEmpty() && selected.size() == tasks.size();
	}

	/** Selects all tasks, or none when all were; true when all are now selected. */
	public boolean toggleSelectAll() {
		boolean all = !isAllSelected();
		selected.clear();
		if (all) {
			for (FileEntry task : tasks) {
				selected.add(task.getKey());
			}
		}
		countChanged();
		return all && !tasks.isEmpty();
	}

	void countChanged() {
		adapter.notifyDataSetChanged();
		((FileSharingManager) getActivity()).updateDeleteCount(upload ? 0 : 1, selected.size());
	}

	public void enterEditMode() {
		editMode = true;
		selected.clear();
		adapter.notifyDataSetChanged();
	}

	public void exitEditMode() {
		editMode = false;
		selected.clear();
		adapter.notifyDataSetChanged();
	}

	/** Drops the selected tasks; a running one stops. */
	public void deleteSelected() {
		for (String key : selected) {
			FtpClientHolder.getInstance().removeTask(upload, key);
		}
		selected.clear();
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editMode) {
			String key = tasks.get(position).getKey();
			if (!selected.remove(key)) {
				selected.add(key);
			}
			countChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.app_smarthome_file_sharing_manage_transfer_item, null);
		}
		FileEntry task = tasks.get(position);
		((ImageView) convertView.findViewById(R.id.ico)).setImageResource(
				task.isFolder() ? R.drawable.ic_folder : R.drawable.ic_file_unkown_type);
		((TextView) convertView.findViewById(R.id.name)).setText(task.getName());
		((TextView) convertView.findViewById(R.id.size)).setText(
				Utils.formatSize(task.getTransferSize()) + "/" + Utils.formatSize(task.getSize()));
		String[] states = { "等待", "已暂停", "传输中", "失败" };
		((TextView) convertView.findViewById(R.id.state_lable)).setText(states[task.getStatus() + 1]);
		ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressbar);
		bar.setMax(100);
		bar.setProgress(task.getSize() > 0 ? (int) Math.min(100, task.getTransferSize() * 100 / task.getSize()) : 0);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(selected.contains(task.getKey()));
		return convertView;
	}
}
