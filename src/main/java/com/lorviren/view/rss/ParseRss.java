package com.lorviren.view.rss;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the items of an RSS 2.0 feed (channel/item with title and link).
 */
public class ParseRss {

	/**
	 * @param start index of the first item to keep
	 * @return the items, or null when the text is not a feed
	 */
	public static ArrayList<RssItem> parse(int start, String xml) {
		ArrayList<RssItem> items = new ArrayList<RssItem>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			RssItem item = null;
			int index = 0;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("item".equals(tag)) {
						item = new RssItem();
					} else if (item != null && "title".equals(tag)) {
						item.setTitle(parser.nextText().trim());
					} else if (item != null && "link".equals(tag)) {
						item.setLink(parser.nextText().trim());
					}
				} else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
					if (index++ >= start) {
						items.add(item);
					}
					item = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return items;
	}
}
