package com.lorviren.view.model.table;

import com.lorviren.view.custom.SlideView;

/**
 * A message of the message centre (a row of tb_info), with its selection in edit mode and the row
 * view it is shown in.
 */
public class Information {
	private final int id;
	private final String sn;
	private final String title;
	private final String content;
	private final String dateTime;
	private final String familyName;
	private byte flag;
	private boolean selected;
	private SlideView slideView;

	public Information(int id, String sn, String title, String content, String dateTime, byte flag,
			String familyName) {
		this.id = id;
		this.sn = sn;
		this.title = title;
		this.content = content;
		this.dateTime = dateTime;
		this.flag = flag;
		this.familyName = familyName;
	}

	public int getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getFamilyName() {
		return familyName;
	}

	/** 0 unread, 1 read. */
	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
