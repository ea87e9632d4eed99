/*
 * Fetches the timed tasks of one way of a switch from the server and renders a weekday bit mask
 * onto day views. loadRoute gathers every task of the way into a single OutletRoute and hands it
 * to the WeekCallback. The route has enable fields for on tasks and disable fields for off tasks.
 * The client field holds only the latest request, and release cancels that one.
 */
package com.sydario.view.app;

import android.content.Context;
import android.widget.TextView;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The timed tasks of a switch's ways on the cloud server: app-json/app_get_single_scene
 * {user_id, device_id, route_pos from 1} lists the way's tasks (id, route_action 1 on / 0 off,
 * status 1 in use, week, time), which become one OutletRoute.
 */
public class OutletController {

	public interface WeekCallback {
		/**
		 * loadRoute passes status 1 or -1 and always passes 0 for autoOffLength and null for data.
		 */
		void onResponse(int status, String desc, float autoOffLength, OutletRoute item, Object data);

		void onMessage(String msg);
	}

	final Context context;
	/**
	 * Overwritten by each loadRoute, so release can cancel only the last request started.
	 */
	NetClient client;

	public OutletController(Context context) {
		this.context = context;
	}

	public void loadRoute(String deviceId, final int routeIndex, final WeekCallback callback) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("device_id", deviceId));
		// The server counts ways from 1, so way index 0 is sent as route_pos 1.
		params.add(new BasicNameValuePair("route_pos", (routeIndex + 1) + ""));
		client = new NetClient(context, AppConfig.baseUrl + "app-json/app_get_single_scene",
				new NetClient.NetResponseCallback() {
					@Override
					public void onResponse(int status, String body) {
						OutletRoute route = new OutletRoute();
						// The route keeps the 0-based index even on failure, so the caller can
						// still tell which way failed.
						route.setIndex(routeIndex);
						JSONObject json = status == 1 ? JSON.parse(body) : null;
						JSONArray list = json == null ? null : JSON.getJSONArray(json, "list");
						// The transport status must be 1, the body must parse with a list, and the
						// body's own status must be 1. Any miss gives -1 with a fixed message and
						// an empty route.
						if (list == null || JSON.getInt(json, "status") != 1) {
							callback.onResponse(-1, "获取定时信息失败", 0, route, null);
							return;
						}
						// Several tasks of one action overwrite each other, so the last on task
						// and the last off task in the list win.
						for (int i = 0; i < list.length(); i++) {
							JSONObject task = JSON.getJSONObject(list, i);
							boolean inUse = JSON.getInt(task, "status") == 1;
							// The week value is cut to 8 bits, one bit per day as setWeekView
							// reads it.
							byte week = (byte) JSON.getInt(task, "week");
							if (JSON.getInt(task, "route_action") == 1) {
								route.setEnable(inUse);
								route.setEnableTaskId(JSON.getInt(task, "id"));
								route.setEnableTime(JSON.getString(task, "time"));
								route.setEnableWeek(week);
							} else {
								route.setDisable(inUse);
								route.setDisableTaskId(JSON.getInt(task, "id"));
								route.setDisableTime(JSON.getString(task, "time"));
								route.setDisableWeek(week);
							}
						}
						// An empty list still succeeds, with a route that has neither action set.
						callback.onResponse(1, null, 0, route, null);
					}
				}, params);
	}

	/** marks the week days (views from Sunday) of the mask */
	public void setWeekViews(byte week, TextView... views) {
		// Day 0 reads bit 0, so at most the first 8 views can be marked from a byte mask.
		for (int day = 0; day < views.length; day++) {
			setWeekView(week, views[day], day);
		}
	}

	public void setWeekView(int week, TextView view, int day) {
		// Example: week 5 (binary 101) with day 2 gives (5 >> 2) & 1 = 1, so the view is marked;
		// day 1 gives 0.
		boolean on = (week >> day & 1) == 1;
		view.setSelected(on);
		view.setBackgroundColor(on ? 0xFF1E88E5 : 0xFFE0E0E0);
	}

	/**
	 * Safe to call with nothing pending; afterwards client is null until the next load.
	 */
	public void release() {
		if (client != null) {
			client.cancel();
			client = null;
		}
	}
}
