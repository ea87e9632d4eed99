package com.lorviren.view.rss;

/**
 * One news item of an RSS feed.
 */
public class RssItem {
	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
