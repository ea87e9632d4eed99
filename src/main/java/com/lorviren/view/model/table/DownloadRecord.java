package com.lorviren.view.model.table;

/**
 * Finished downloads (tb_download_record), kept as UploadRecord keeps the uploads.
 */
public class DownloadRecord extends UploadRecord {
	static DownloadRecord instance;

	DownloadRecord() {
		super("tb_download_record");
	}

	public static synchronized DownloadRecord getInstance() {
		if (instance == null) {
			instance = new DownloadRecord();
		}
		return instance;
	}
}
