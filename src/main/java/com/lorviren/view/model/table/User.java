package com.lorviren.view.model.table;

/**
 * A user stored on this phone, as offered in the login name suggestions.
 */
public class User {
	private String userName;

	public User(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
