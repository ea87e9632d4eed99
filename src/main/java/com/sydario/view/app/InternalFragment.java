/*
 * Lists one storage volume's files, lets the user step back up toward that volume's root, and
 * tracks which files are checked. onCreateView inflates the layout and calls loadFiles. loadFiles
 * takes icon sizes, the image loader and display options from the hosting FileSharingActivity3,
 * lists the root directory of storageInfo, and hands the result to refreshList. refreshList sorts
 * files, shows the empty status when there are none, and creates FileAdapter only once; later
 * calls just notify it. checkedItems is keyed by absolute path and is shared by the adapter, the
 * selection queries and the count reported to the activity under index.
 */
package com.sydario.view.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.app.view.R;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.utils.StorageInfo;
import com.lorviren.view.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

/*
 * SD卡文件列表页面
 */
public class InternalFragment extends BaseFileFragment {

	String path;
	// 详细信息
	ArrayList<File> files;
	// adapter
	FileAdapter adapter;

	/** Tab of FileSharingActivity3 this list is: 0 phone storage, 1 SD card. */
	int index = 0;

	// 文件夹图标显示大小
	int[] sizes;
	/**
	 * Both are taken from the hosting activity in loadFiles and used for picture thumbnails. The
	 * loader's memory cache is cleared in onDestroy.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * This is the volume the page lists, set through setStorageInfo before the view is created.
	 * While it is null, loadFiles shows the 无法识别SD卡 status and showMessage does nothing.
	 */
	StorageInfo storageInfo;

	/**
	 * A path counts as checked only when its value is non-null (isChecked, hasChecked), while
	 * getSelectedCount counts every key. The TreeMap keeps the keys in path order.
	 */
	TreeMap<String, FileEntry> checkedItems = new TreeMap<String, FileEntry>();
	/**
	 * refreshList uses this to reorder files in place before every display.
	 */
	Comparator<File> fileComparator = new FileSortComparator(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	};

	// 创建view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview, null);
		listView = (ListView) view.findViewById(R.id.listView);
		statusLayout = (LinearLayout) view
				.findViewById(R.id.layout_page_status);
		statusText = (TextView) view.findViewById(R.id.status);

		// Listing starts as soon as the views are found, so storageInfo and the hosting activity
		// must already be in place at this point.
		loadFiles();
		return view;
	}

	// 获取
	public void loadFiles() {
		// 获取主活动中的变量
		sizes = ((FileSharingActivity3) getActivity()).getFolderIcons();
		// These casts throw ClassCastException unless the host is a FileSharingActivity3.
		imageLoader = ((FileSharingActivity3) getActivity()).getImageLoader();
		displayOptions = ((FileSharingActivity3) getActivity())
				.getDisplayOptions();
		// 种类标示：0为加载文件；
		int flag = index;
		// There are three cases: no volume, an available volume, or an unavailable one. The first
		// and last show the same status text and hide the list.
		if (storageInfo == null) {
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setText("无法识别SD卡");
			listView.setVisibility(View.GONE);
		} else if (storageInfo.isAvailable()) {
			statusLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 创建文件对象
			File rootFile = new File(storageInfo.getPath());
			// 列举子文件
			File[] fileArray = rootFile.listFiles();
			showMessageAction(rootFile.getAbsolutePath(), flag);

			// 文件不为空
			if (fileArray != null) {
				// When listFiles returns null, files keeps its earlier contents. If it was still
				// null, refreshList turns it into an empty list, and that shows the empty status.
				files = new ArrayList<File>();
				files.addAll(Arrays.asList(fileArray));
			}
			// 刷新文件列表
			refreshList(false);
		} else {
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setText("无法识别SD卡");
			listView.setVisibility(View.GONE);

		}
	}

	// 处理当文件夹为空的情况。
	public void showEmptyStatus() {
		statusLayout.setVisibility(View.VISIBLE);
		statusText.setText("文件夹为空");
		listView.setVisibility(View.GONE);
	}

	// 刷新列表
	public void refreshList(boolean clearCheck) {
		// files is still null here when the first listing failed.
		if (files == null) {
			files = new ArrayList<File>();
		}
		if (clearCheck) {
			checkedItems.clear();
		}
		// The count is reported before the empty check. Clearing the checks in an empty folder
		// therefore still sends 0 to the activity.
		notifyCountChanged();
		// 判断文件列表是否为空
		if (files.size() == 0) {
			showEmptyStatus();
			return;
		}

		// The adapter reads positions straight from files, so sorting in place is enough to
		// reorder the rows.
		Collections.sort(files, fileComparator);
		statusLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The first non-empty refresh installs the adapter and the click listener and then
		// returns, because setAdapter already draws the rows.
		if (adapter == null) {
			adapter = new FileAdapter();
			listView.setVerticalScrollBarEnabled(false);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FileItemClickListener(this));
			return;
		}
		adapter.notifyDataSetChanged();

	}

	// 跳转到上级文件目录，获取文件列表。
	@Override
	public void showMessage(String path, int flag) {
		if (storageInfo == null) {
			return;
		}
		if (!storageInfo.isAvailable()) {

			return;
		}

		File file = new File(path);
		if (!file.exists()) {
			return;
		}

		// The listing moves to the parent of the shown directory, but only if the parent path is
		// at least as long as the root path. Example: with root /mnt/sdcard and path
		// /mnt/sdcard/DCIM, the parent /mnt/sdcard is accepted. From /mnt/sdcard itself the parent
		// /mnt is shorter, so the call returns.
		String parentPath = file.getParent();
		// 点击的在限制内
		if (parentPath.length() >= storageInfo.getPath().length()) {
			file = new File(parentPath);
		} else {
			return;
		}
		// 列举文件
		File[] fileArray = file.listFiles();

		super.showMessage(file.getAbsolutePath(), flag);
		if (fileArray != null) {
			// The contents are replaced only when the parent could be listed. refreshList(true)
			// then drops every check, since the checked paths belong to the folder just left.
			files.clear();
			files.addAll(Arrays.asList(fileArray));
		}

		// 刷新文件列表
		refreshList(true);
	}

	public StorageInfo getStorageInfo() {
		return storageInfo;
	}

	public void setStorageInfo(StorageInfo info) {

		storageInfo = info;
	}

	/**
	 * 获取选中文件的数量
	 * 
	 * @return
	 */
	@Override
	public int getSelectedCount() {
		// This counts every key, including any key mapped to null.
		return checkedItems != null ? checkedItems.size() : 0;
	}

	/**
	 * 通知数量变化
	 */
	public void notifyCountChanged() {
		// getActivity returns null once the fragment is detached, and then the count is not
		// reported.
		FileSharingActivity3 activity = (FileSharingActivity3) getActivity();

		if (activity != null) {
			// index tells the activity which tab's counter to update.
			activity.setTransferCount(index, getSelectedCount());
		}
	}

	/**
	 * 返回当前的选中列表
	 */
	@Override
	public TreeMap<String, FileEntry> getFileTable() {
		return checkedItems;
	}

	/**
	 * Rows come straight from files, so the adapter is only created after refreshList has made
	 * files non-null.
	 */
	public class FileAdapter extends BaseAdapter {
		final InternalFragment fragment = InternalFragment.this;

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder made here is used only for a freshly inflated view. A recycled view
			// brings back its tagged holder instead.
			FileItemHolder h = new FileItemHolder();
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.app_smarthome_file_sharing_file_item, null);
				h.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				h.icon = (ImageView) convertView.findViewById(R.id.ico);
				h.nameView = (TextView) convertView.findViewById(R.id.name);
				h.dateView = (TextView) convertView.findViewById(R.id.date);
				h.rightIcon = (ImageView) convertView
						.findViewById(R.id.ic_right);
				convertView.setTag(h);
			} else {
				h = (FileItemHolder) convertView.getTag();
			}

			// A null entry leaves the row as inflated or recycled.
			File f = files.get(position);
			if (null == f) {
				return convertView;
			}

			// 是否被选中
			if (isChecked(f.getAbsolutePath())) {
				// The check state is set both ways because a recycled row keeps the previous row's
				// state.
				h.checkBox.setChecked(true);
			} else {
				h.checkBox.setChecked(false);
			}
			// The icon is tagged with this row's position, which is also passed to
			// ImageLoadListener.
			h.icon.setTag(Integer.valueOf(position));
			// 为文件夹
			if (f.isDirectory()) {
				// Only folders show the right arrow. Files hide it explicitly because rows are
				// recycled.
				h.icon.setImageResource(R.drawable.ic_folder);
				h.rightIcon.setVisibility(View.VISIBLE);
			} else {
				// Type codes follow the case labels. Any other code gets the unknown-type icon.
				switch (Utils.getFileType(f.getName())) {
				case 0: // txt
					h.icon.setImageResource(R.drawable.ic_file_txt);
					break;
				case 1: // 图片
					final ImageView iv = h.icon;
					h.icon.setImageResource(R.drawable.ic_picture);
					imageLoader.displayImage("file://" + f.getAbsolutePath(),
							h.icon, displayOptions,
							new ImageLoadListener(this, iv, position));
					break;
				case 2: // 音乐
					h.icon.setImageResource(R.drawable.ic_music);
					break;
				case 3: // 视频
					h.icon.setImageResource(R.drawable.ic_video);
					break;
				default: // 未知

					h.icon.setImageResource(R.drawable.ic_file_unkown_type);

					break;
				}

				h.rightIcon.setVisibility(View.GONE);
			}

			h.nameView.setText(f.getName());
			h.dateView.setText(DateFormat.format("yyyy-MM-dd",
					f.lastModified()));
			// A new listener is made on each bind so it carries this row's file and position.
			h.checkBox.setOnClickListener(new FileCheckClickListener(this, f,
					position));
			return convertView;
		}

		class FileItemHolder {
			// 选择框
			CheckBox checkBox;
			// 文件名称
			TextView nameView;
			// 文件日期
			TextView dateView;
			// 文件夹右方切换图标
			ImageView rightIcon;
			// 文件图标
			ImageView icon;
		}

	}

	@Override
	public void onDestroy() {
		// imageLoader stays null if loadFiles never ran.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
		super.onDestroy();
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * This sets the given path on every non-null checked entry. It does nothing for an empty path
	 * or an empty selection.
	 */
	public void applyToChecked(String path) {
		if (!TextUtils.isEmpty(path)) {
			if (checkedItems != null) {
				if (checkedItems.size() == 0) {
					return;
				}
				for (String key : checkedItems.keySet()) {
					if (checkedItems.get(key) != null) {
						checkedItems.get(key).setPath(path);
					}
				}
			}

		}
	}

	public boolean isChecked(String path) {
		if (checkedItems.get(path) != null)
			return true;
		else
			return false;
	}

	public boolean hasChecked() {
		// Unlike getSelectedCount, this ignores keys whose value is null.
		for (String key : checkedItems.keySet()) {
			if (checkedItems.get(key) != null) {
				return true;
			}
		}

		return false;
	}
}
