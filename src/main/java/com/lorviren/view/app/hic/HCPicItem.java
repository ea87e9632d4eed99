package com.lorviren.view.app.hic;

import android.view.View;

/** A snapshot (type 0) or recording (type 1) of an outdoor camera kept on the phone, as the preview pages it. */
public class HCPicItem {
	private int type;
	private String path;
	private View view;
	private float progress;
	private boolean soundOn = true;

	public HCPicItem(int type, String path) {
		this.type = type;
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}
}
