package com.lorviren.view.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant JSON reading: a missing key, a wrong type or a null object gives the default
 * (0, "" or null) instead of an exception.
 */
public class JSON {

	/** The object the text holds, or null when it is not a JSON object. */
	public static JSONObject parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	public static int getInt(JSONObject json, String key) {
		return optInt(json, key, 0);
	}

	public static int optInt(JSONObject json, String key, int defaultValue) {
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		try {
			return json.getInt(key);
		} catch (Exception e) {
			String text = json.optString(key, "").trim();
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException ex) {
				return defaultValue;
			}
		}
	}

	public static String getString(JSONObject json, String key) {
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		if (json == null || key == null) {
			return null;
		}
		return json.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		if (array == null || index < 0 || index >= array.length()) {
			return null;
		}
		return array.optJSONObject(index);
	}
}
