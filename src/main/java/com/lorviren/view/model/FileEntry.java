package com.lorviren.view.model;

/**
 * One file or folder of a transfer: checked in a file list, queued as an upload or download task,
 * then kept as a finished record. key is the source path (local for an upload, remote for a
 * download), path the local side and remotePath the side on the controller's FTP share.
 */
public class FileEntry {
	String key;
	String path;
	int userId;
	boolean folder;
	long size;
	volatile long transferSize;
	String remotePath;
	volatile int status;
	String updateDate = "";
	boolean checked;
	boolean selected;

	public FileEntry(String key, String path, int userId, boolean folder, long size, long transferSize,
			String remotePath, int status) {
		this.key = key;
		this.path = path;
		this.userId = userId;
		this.folder = folder;
		this.size = size;
		this.transferSize = transferSize;
		this.remotePath = remotePath;
		this.status = status;
	}

	public String getKey() {
		return key;
	}

	/** The last part of the key: the file or folder name. */
	public String getName() {
		String k = key.endsWith("/") ? key.substring(0, key.length() - 1) : key;
		return k.substring(k.lastIndexOf('/') + 1);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isFolder() {
		return folder;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getTransferSize() {
		return transferSize;
	}

	public void setTransferSize(long transferSize) {
		this.transferSize = transferSize;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
