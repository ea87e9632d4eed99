/*
 * Carries one camera recording's row as plain fields with paired getters and setters and no logic
 * of its own. totalSize and downloadSize together tell how much of the file has arrived, and
 * localPath keeps the phone-side file. userId can be set but has no getter here.
 */
package com.lorviren.view.model.table;

/**
 * A recording on a camera's SD card (a row of tb_ipc_video_record): its file name
 * ("yyyyMMddHHmmss.avi"), size, and how far the phone has downloaded it.
 */
public class IPCVideoRecord {
	private int id;
	private String name;
	private String name2;
	private long totalSize;
	private long downloadSize;
	private String updateTime;
	/**
	 * A byte, so any int status must be cast on the way in.
	 */
	private byte status;
	/**
	 * Stored apart from downloadSize; nothing here derives one from the other, so whoever updates
	 * a download must set both itself.
	 */
	private long progress;
	private int userId;
	private String localPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
