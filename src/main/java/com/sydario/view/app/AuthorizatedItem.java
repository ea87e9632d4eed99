package com.sydario.view.app;

/**
 * Selectable entry holding a code, three texts and a selected flag. As an account the user has
 * authorised: code is its user id, title its user name, detail its head image address.
 */
public class AuthorizatedItem {
	private int code;
	private String title;
	private String summary;
	private String detail;
	private boolean selected;
	/** True when the cloud server's list holds this account too. */
	private boolean online;
	
	/**
	 * Delegates to copy instead of Object.clone, so the class does not need Cloneable.
	 */
	@Override
	public Object clone() {
		return this.copy();
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isOnline() {
		return online;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	/**
	* Function: copy the object 
	* @return AuthorizatedItem
	*/
	public AuthorizatedItem copy(){
		// Field-by-field copy. The String fields are shared, which is fine because strings are
		// immutable.
		AuthorizatedItem i = new AuthorizatedItem();
		i.setSelected(selected);
		i.setDetail(detail);
		i.setSummary(summary);
		i.setCode(code);
		i.setTitle(title);
		i.setOnline(online);
		return i;
		
	}
}
