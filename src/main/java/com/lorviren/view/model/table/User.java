package com.lorviren.view.model.table;

import com.lorviren.view.custom.SlideView;

/**
 * A user: one stored on this phone, as offered in the login name suggestions, or an account of
 * the cloud server's lists, such as a member of the family (id, shown name, head image, selected in
 * a list's edit mode).
 */
public class User {
	private String userName;
	/** The name shown for the user (the user name until one is given). */
	private String name;
	private int id;
	private String headUrl;
	private boolean selected;
	/** The list row showing this member, so it can be closed again. */
	private SlideView slideView;

	public User(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name == null ? userName : name;
	}

	public void setName(String name) {
		this.name = name;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
