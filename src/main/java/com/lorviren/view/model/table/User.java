package com.lorviren.view.model.table;

/**
 * A user: one stored on this phone, as offered in the login name suggestions, or an account of
 * the cloud server's lists (id, head image, selected in a list's edit mode).
 */
public class User {
	private String userName;
	private int id;
	private String headUrl;
	private boolean selected;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
