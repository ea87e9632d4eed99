/*
 * Lists folders of the controller's FTP share and keeps the set of remote files checked for
 * download. Each listing runs on a worker thread that posts to the host activity's refreshHandler,
 * and onListed takes the result back on the main thread to refill the list, sort it and reset the
 * checked set when the folder changes. A listing asked for before the view exists waits in
 * pendingFolder until onCreateView runs it. Rows and checked entries are keyed by the same remote
 * path from remotePath, which also ties late thumbnails to their row.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.performance.FtpImageCache;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.StorageCardUtil;
import com.lorviren.view.utils.Utils;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

/*
 * 中控内存(FTP)文件列表页面: the controller's FTP share, tab 2 of FileSharingActivity3. Folders
 * open and go up within the share; checked entries are the files to download.
 */
public class FtpFragment extends BaseFileFragment implements GenericAdapter.ItemBinder,
		AdapterView.OnItemClickListener, View.OnClickListener, FtpImageCache.ImageCallback,
		Comparator<FTPFile> {

	/** Folder shown; empty until the first listing. */
	String path = "";
	/**
	 * Entries of the folder shown, sorted by compare; the adapter, the row binder and the click
	 * handlers all index this same list by position.
	 */
	ArrayList<FTPFile> files = new ArrayList<FTPFile>();
	GenericAdapter<FTPFile> adapter;
	/**
	 * Checked entries keyed by their full remote path, so a file stays checked when its row is
	 * rebuilt, and the count reported to the activity is simply its size.
	 */
	TreeMap<String, FileEntry> checkedItems = new TreeMap<String, FileEntry>();
	/** A listing asked for before the page had its view, run once it has. */
	String pendingFolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		adapter = new GenericAdapter<FTPFile>(getActivity(), files, this);
		View view = inflateListPage(adapter, this);
		// Shown until a listing succeeds; onListed hides it or replaces it.
		showStatus("尚未连接中控内存");
		// A pending listing takes priority over a refresh; for example loadFiles called before the
		// view leaves pendingFolder "", and the root is listed here.
		if (pendingFolder != null) {
			list(pendingFolder);
		} else if (!TextUtils.isEmpty(FtpClientHolder.FTP_ROOT)) {
			refreshFiles();
		}
		return view;
	}

	/** Signs in to the share and lists its root. */
	public void loadFiles() {
		list("");
	}

	/** Lists the folder shown again. */
	public void refreshFiles() {
		// Before the first listing path is empty, so the root is used; if FTP_ROOT is empty too,
		// list receives "" and the worker asks the holder for the root.
		list(TextUtils.isEmpty(path) ? FtpClientHolder.FTP_ROOT : path);
	}

	/** Reads a folder on a thread; an empty folder means the share's root. */
	void list(final String folder) {
		final FileSharingActivity3 activity = (FileSharingActivity3) getActivity();
		// Without an activity or list view the result could not be shown, so the folder is kept
		// and replayed by onCreateView.
		if (activity == null || listView == null) {
			pendingFolder = folder;
			return;
		}
		pendingFolder = null;
		showLoading("正在加载...", true);
		new Thread() {
			@Override
			public void run() {
				// The message is taken before the try, so both outcomes are sent on it; arg1 stays
				// 0 unless the listing succeeds, which is how onListed tells them apart.
				Message msg = activity.refreshHandler.obtainMessage();
				try {
					FtpClientHolder holder = FtpClientHolder.getInstance();
					String dir = TextUtils.isEmpty(folder) ? holder.loadRoot() : folder;
					// The resolved folder travels with the entries, so a root resolved by loadRoot
					// becomes the new path.
					msg.obj = new Object[] { dir, holder.listFiles(dir) };
					msg.arg1 = 1;
				} catch (IOException e) {
					msg.obj = e.toString();
				}
				msg.sendToTarget();
			}
		}.start();
	}

	/** The result of list(): the folder and its entries, or a failure. */
	void onListed(Message msg) {
		hideLoading();
		if (msg.arg1 != 1) {
			showStatus("无法连接中控内存");
			return;
		}
		Object[] result = (Object[]) msg.obj;
		// Checked entries belong to one folder: a different folder, including the first listing
		// when path is still "", drops them and reports the new count.
		if (!result[0].equals(path)) {
			checkedItems.clear();
			notifyCountChanged();
		}
		path = (String) result[0];
		showMessageAction(path, 2);
		files.clear();
		files.addAll(Arrays.asList((FTPFile[]) result[1]));
		Collections.sort(files, this);
		if (files.isEmpty()) {
			showStatus("文件夹为空");
		} else {
			statusLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.setData(files);
	}

	/** Folders first, then files, each by name ignoring case. */
	@Override
	public int compare(FTPFile left, FTPFile right) {
		// Differs only when exactly one side is a folder; then the folder sorts first.
		if ((left.getType() == FTPFile.TYPE_DIRECTORY) != (right.getType() == FTPFile.TYPE_DIRECTORY)) {
			return left.getType() == FTPFile.TYPE_DIRECTORY ? -1 : 1;
		}
		return left.getName().compareToIgnoreCase(right.getName());
	}

	String remotePath(FTPFile file) {
		// Avoids a doubled slash: path "/" with "a.jpg" gives "/a.jpg", path "/pics" gives
		// "/pics/a.jpg".
		return path.endsWith("/") ? path + file.getName() : path + "/" + file.getName();
	}

	/** Up one folder, not above the share's root. */
	@Override
	public void showMessage(String msg, int status) {
		// Nothing above the share's root, the filesystem root, or before any listing.
		if (TextUtils.isEmpty(path) || path.equals(FtpClientHolder.FTP_ROOT) || path.equals("/")) {
			return;
		}
		// "/pics/2020" gives "/pics"; "/pics" gives "", which is listed as "/".
		String parent = path.substring(0, path.lastIndexOf('/'));
		list(parent.length() == 0 ? "/" : parent);
	}

	@Override
	public int getSelectedCount() {
		return checkedItems.size();
	}

	@Override
	public TreeMap<String, FileEntry> getFileTable() {
		return checkedItems;
	}

	void notifyCountChanged() {
		FileSharingActivity3 activity = (FileSharingActivity3) getActivity();
		if (activity != null) {
			activity.setTransferCount(2, checkedItems.size());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.app_smarthome_file_sharing_file_item, null);
		}
		FTPFile file = files.get(position);
		String remote = remotePath(file);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		ImageView icon = (ImageView) convertView.findViewById(R.id.ico);
		boolean folder = file.getType() == FTPFile.TYPE_DIRECTORY;
		icon.setTag(remote);
		// -2 marks folders so they skip the file-type lookup and take the folder icon.
		switch (folder ? -2 : Utils.getFileType(file.getName())) {
		case -2:
			icon.setImageResource(R.drawable.ic_folder);
			break;
		case 0:
			icon.setImageResource(R.drawable.ic_file_txt);
			break;
		case 1:
			icon.setImageResource(R.drawable.ic_picture);
			// The icon's tag is set to the remote path first so onImageLoaded can tell whether
			// this row still shows that picture.
			FtpImageCache.getInstance(getActivity()).loadImage(remote, icon, this);
			break;
		case 2:
			icon.setImageResource(R.drawable.ic_music);
			break;
		case 3:
			icon.setImageResource(R.drawable.ic_video);
			break;
		default:
			icon.setImageResource(R.drawable.ic_file_unkown_type);
			break;
		}
		convertView.findViewById(R.id.ic_right).setVisibility(folder ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText(file.getName());
		((TextView) convertView.findViewById(R.id.date)).setText(DateFormat.format("yyyy-MM-dd", file.getModifiedDate()));
		// Rows are recycled, so the checkbox state is always restored from checkedItems rather
		// than left from an earlier entry.
		checkBox.setChecked(checkedItems.containsKey(remote));
		checkBox.setTag(file);
		checkBox.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onImageLoaded(String remotePath, ImageView view, Bitmap bitmap) {
		// The row may have been reused for another entry while the image loaded; then the result
		// is dropped.
		if (!remotePath.equals(view.getTag())) {
			return;
		}
		if (bitmap == null) {
			view.setImageResource(R.drawable.ic_picture_err);
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	/** A checkbox: the entry joins or leaves the files to download. */
	@Override
	public void onClick(View v) {
		FTPFile file = (FTPFile) v.getTag();
		String remote = remotePath(file);
		if (((CheckBox) v).isChecked()) {
			// The key and the remote source are the same path, which is what onListed and getView
			// look up.
			checkedItems.put(remote, new FileEntry(remote, StorageCardUtil.getDefaultStoragePath(getActivity()),
					FtpClientHolder.targetId, file.getType() == FTPFile.TYPE_DIRECTORY, file.getSize(), 0L, remote, -1));
		} else {
			checkedItems.remove(remote);
		}
		notifyCountChanged();
	}

	/** A row: a folder opens, a picture shows in the image viewer. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FTPFile file = files.get(position);
		if (file.getType() == FTPFile.TYPE_DIRECTORY) {
			list(remotePath(file));
		} else if (Utils.getFileType(file.getName()) == 1) {
			Intent intent = new Intent(getActivity(), ImageViewActivity.class);
			intent.putExtra("folder_path", path);
			intent.putExtra("curr_file_name", file.getName());
			intent.putExtra("is_ftp", true);
			Utils.startIntent(getActivity(), intent, Utils.ANIM_FORWARD);
		}
	}
}
