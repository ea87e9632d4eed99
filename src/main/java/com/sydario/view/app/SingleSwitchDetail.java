package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.view.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.TimePicker;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The timer of one way of a single-fire switch (extras device_sn, device_type, device_name,
 * route_index from 0): the time it is switched on, the time it is switched off, the week days
 * (shared by both) and whether the timer is in use. Each change is saved on the cloud server
 * (app-json/app_addupdate_single_scene, one task per side) and the task handed to the controller,
 * or taken off it when the timer is no longer in use.
 */
public class SingleSwitchDetail extends BaseActivity {
	String deviceId;
	int deviceType;
	int actionId;
	int routeIndex;
	HashMap<Integer, OutletRoute> routes = new HashMap<Integer, OutletRoute>();
	boolean loaded;
	SingleSwitchHandler handler;
	PullToRefreshScrollView refreshView;
	CheckBox enableCheckBox;
	TextView enableTimeView, disableTimeView;
	TextView[] weekViews = new TextView[7];
	OutletController controller;
	ActionManager actionManager;
	TimePicker timePicker;
	final ArrayList<NetClient> clients = new ArrayList<NetClient>();

	@Override
	public void initData() {
		deviceId = getIntent().getStringExtra("device_sn");
		deviceType = getIntent().getIntExtra("device_type", 0);
		routeIndex = getIntent().getIntExtra("route_index", 0);
		setContentView(R.layout.app_smarthome_switch_details);
		initViews();
		bindClicks();
		titleName.setText(getIntent().getStringExtra("device_name") + " " + (routeIndex + 1) + "路定时");
		handler = new SingleSwitchHandler(this);
		controller = new OutletController(this);
		actionManager = new ActionManager(this);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		refreshView.setOnRefreshListener(new SingleSwitchRefreshListener(this));
		View.OnClickListener clicks = new SingleSwitchClickListener(this);
		int[] weekIds = { R.id.week_0, R.id.week_1, R.id.week_2, R.id.week_3, R.id.week_4, R.id.week_5, R.id.week_6 };
		for (int day = 0; day < 7; day++) {
			weekViews[day] = (TextView) findViewById(weekIds[day]);
			weekViews[day].setOnClickListener(clicks);
		}
		enableTimeView = (TextView) findViewById(R.id.enable_time_view);
		enableTimeView.setOnClickListener(clicks);
		disableTimeView = (TextView) findViewById(R.id.disable_time_view);
		disableTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canOperate(false)) {
					onEnableClick(v, 0);
				}
			}
		});
		enableCheckBox = (CheckBox) findViewById(R.id.enable_checkbox);
		enableCheckBox.setOnClickListener(new SingleSwitchEnableClickListener(this));
		loadData(true);
	}

	public void loadData(boolean showLoading) {
		if (showLoading) {
			showLoadingMessage(getString(R.string.router_loading_label));
		}
		controller.loadRoute(deviceId, routeIndex, new SingleSwitchRouteResponse(this));
	}

	/** whether the way's timer has been read; else (unless silent) says so */
	public boolean canOperate(boolean silent) {
		loaded = loaded || routes.get(routeIndex) != null;
		if (!loaded && !silent) {
			showToast("正在读取定时信息，请稍候");
		}
		return loaded;
	}

	public void updateView() {
		OutletRoute route = routes.get(routeIndex);
		enableCheckBox.setChecked(route.isEnable() || route.isDisable());
		enableTimeView.setText(route.getEnableTime().length() == 0 ? "设置开启时间" : route.getEnableTime());
		disableTimeView.setText(route.getDisableTime().length() == 0 ? "设置关闭时间" : route.getDisableTime());
		controller.setWeekViews(route.getEnableWeek(), weekViews);
	}

	/** a week day (0 Sunday) is added to or taken from both tasks of the way, which are saved */
	public void onWeekClick(View v, int day, int flag) {
		OutletRoute route = routes.get(routeIndex);
		byte week = (byte) (route.getEnableWeek() ^ (1 << day));
		route.setEnableWeek(week);
		route.setDisableWeek(week);
		updateView();
		saveTask(flag, routeIndex, true, true);
	}

	/** opens the time dialog for the time view tapped (the on time, or the off time) */
	public void onEnableClick(View v, int flag) {
		OutletRoute route = routes.get(routeIndex);
		int type = v.getId() == R.id.enable_time_view ? 1 : 0;
		String time = type == 1 ? route.getEnableTime() : route.getDisableTime();
		Calendar now = Calendar.getInstance();
		int hour = time.length() == 5 ? Integer.parseInt(time.substring(0, 2)) : now.get(Calendar.HOUR_OF_DAY);
		int minute = time.length() == 5 ? Integer.parseInt(time.substring(3)) : now.get(Calendar.MINUTE);
		timePicker = new TimePicker(new SingleSwitchTextCallback(this, (TextView) v, type, route));
		timePicker.show(this, hour, minute);
	}

	/**
	 * Saves the way's task on the given side (enable: the on task); checked (the timer switched
	 * in or out of use, or the days changed) saves both tasks, each in use as the check box is.
	 */
	public void saveTask(int position, int routeIndex, boolean checked, boolean enable) {
		OutletRoute route = routes.get(routeIndex);
		if (route == null) {
			return;
		}
		if (checked) {
			route.setEnable(enableCheckBox.isChecked());
			route.setDisable(enableCheckBox.isChecked());
			post(position, route, checked, !enable);
		}
		post(position, route, checked, enable);
	}

	void post(int position, OutletRoute route, boolean checked, boolean enable) {
		String time = enable ? route.getEnableTime() : route.getDisableTime();
		boolean inUse = enable ? route.isEnable() : route.isDisable();
		int taskId = enable ? route.getEnableTaskId() : route.getDisableTaskId();
		if (time.length() == 0) {
			if (inUse) {
				showToast("无法启用定时，因为时间为空，请先设置时间");
			}
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("id", (taskId == 0 ? -1 : taskId) + ""));
		params.add(new BasicNameValuePair("status", (inUse ? 1 : 0) + ""));
		params.add(new BasicNameValuePair("week", (enable ? route.getEnableWeek() : route.getDisableWeek()) + ""));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("route_action", (enable ? 1 : 0) + ""));
		params.add(new BasicNameValuePair("route_pos", (route.getIndex() + 1) + ""));
		params.add(new BasicNameValuePair("device_id", deviceId));
		clients.add(new NetClient(this, AppConfig.baseUrl + "app-json/app_addupdate_single_scene",
				new SingleSwitchSaveResponse(this, enable, route, checked, position), params));
	}

	@Override
	public void onBackKey() {
		finish();
	}

	@Override
	protected void onDestroy() {
		controller.release();
		for (NetClient client : clients) {
			client.cancel();
		}
		if (timePicker != null) {
			timePicker.dismiss();
		}
		handler = null;
		super.onDestroy();
	}
}
