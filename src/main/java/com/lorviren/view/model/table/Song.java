package com.lorviren.view.model.table;

/**
 * A sound the user can pick for push messages: its title, where it is played from, and whether
 * it is the one picked now.
 */
public class Song {
	private String name;
	private String url;
	private boolean selected;

	public Song(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
