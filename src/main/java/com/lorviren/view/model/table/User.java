package com.lorviren.view.model.table;

import com.lorviren.view.custom.SlideView;

/**
 * A user stored on this phone, as offered in the login name suggestions, or a member of the
 * family (id and head picture from the cloud server).
 */
public class User {
	private String userName;
	private int id;
	private String headUrl;
	/** The list row showing this member, so it can be closed again. */
	private SlideView slideView;

	public User(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
