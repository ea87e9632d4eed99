package com.sydario.view.app;

/*
 * 下载任务页面: the upload tasks' page over the download tasks of FileSharingManager.
 */
public class DownloadFragment extends UploadFragment {

	public DownloadFragment() {
		upload = false;
	}
}
