package com.sydario.view.app;

/*
 * SD卡文件列表页面: the internal-storage list over the SD card, as tab 1 of FileSharingActivity3.
 */
public class ExternalFragment extends InternalFragment {

	public ExternalFragment() {
		index = 1;
	}
}
