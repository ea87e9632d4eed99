/*
 * Shows a door sensor's two scheduled tasks, one that enables it and one that disables it, and
 * saves changes to them on the server. The door comes from the launching intent, and the schedule
 * is loaded into a single OutletRoute through OutletController. Each checkbox, time or weekday
 * change goes through saveScene, which sends the affected half of the route as request parameters.
 * Results from the central unit arrive as parcels in onParcelReceived and are shown as toasts.
 * Setup runs in a fixed order: initData creates the controller, then initViews builds the route,
 * then onReady shows it and loads it.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.control.smarthome.SmartHomeClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.TimePicker;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 门磁详情界面
 */
public class DoorDetails extends BaseActivity {

	Handler handler;

	PullToRefreshScrollView scrollView;

	NetClient netClient;

	/** 当前选择的星期标识 */
	TextView enableWeek0, enableWeek1, enableWeek2, enableWeek3,
			enableWeek4, enableWeek5, enableWeek6, disableWeek0, disableWeek1,
			disableWeek2, disableWeek3, disableWeek4, disableWeek5,
			disableWeek6;

	/** 启用 和 禁用 的 复选框 */
	CheckBox enableCheckBox, disableCheckBox;

	TextView enableTimeView, disableTimeView;
	TimePicker timePicker;

	/**
	 * Schedule for the current wheel index: times, weekday masks, checkbox flags and task ids.
	 * initViews replaces it with a fresh object, and onLoginAction fills it through the
	 * controller.
	 */
	OutletRoute route = null;

	Door door;

	boolean busy;

	OutletController weekController;

	TextView infoView;

	Toast toast2;

	final byte cmdEnable = 0x64;
	final byte cmdDisable = 0x65;

	/**
	 * Screen opened by onBackKey. It defaults to DoorActivity and is replaced when the intent
	 * names a class that Class.forName can resolve.
	 */
	Class backClass = DoorActivity.class;

	final int interval = 2000;

	/** 当前路id，0则表示第一路 */
	int wheelIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so door and backClass are already set if the base class
		// calls back into initData or initViews during its own onCreate.
		readIntent();
		super.onCreate(savedInstanceState);
	}

	public void readIntent() {
		final Intent intent = getIntent();
		if (intent != null) {
			try {
				// Any failure here is only printed, so door can stay null. initData then shows the
				// error dialog instead of building the screen.
				door = intent.getParcelableExtra("door_obj");
				final String name = intent
						.getStringExtra("back_class_name");
				if (!TextUtils.isEmpty(name)) {
					try {
						backClass = Class.forName(name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Field initializer bound to this activity. onLoginAction passes it to loadRoute to receive
	 * the loaded schedule.
	 */
	OutletController.WeekCallback sceneCallback = new SceneResponseCallback(this);

	@Override
	public void initData() {
		Log.record(getApplicationContext(), DoorActivity.class.getName(),
				"门磁详情界面", "进入门磁详情界面", null);
		setContentView(R.layout.app_smarthome_door_details1);

		if (door == null) {
			// A missing door leaves nothing to show, so the dialog is made non-cancelable and its
			// dismiss listener handles leaving the screen.
			showCancelableDialog("数据出错", false, new ErrorDismissListener(this));
			commonDialog.setCancelable(false);
		} else {
			// Must be created before initViews, because onReady calls updateViews, which draws the
			// week views through this controller.
			weekController = new OutletController(this);
			initViews();
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		enableWeek0 = (TextView) findViewById(R.id.enable_week_0);
		enableWeek1 = (TextView) findViewById(R.id.enable_week_1);
		enableWeek2 = (TextView) findViewById(R.id.enable_week_2);
		enableWeek3 = (TextView) findViewById(R.id.enable_week_3);
		enableWeek4 = (TextView) findViewById(R.id.enable_week_4);
		enableWeek5 = (TextView) findViewById(R.id.enable_week_5);
		enableWeek6 = (TextView) findViewById(R.id.enable_week_6);

		disableWeek0 = (TextView) findViewById(R.id.disable_week_0);
		disableWeek1 = (TextView) findViewById(R.id.disable_week_1);
		disableWeek2 = (TextView) findViewById(R.id.disable_week_2);
		disableWeek3 = (TextView) findViewById(R.id.disable_week_3);
		disableWeek4 = (TextView) findViewById(R.id.disable_week_4);
		disableWeek5 = (TextView) findViewById(R.id.disable_week_5);
		disableWeek6 = (TextView) findViewById(R.id.disable_week_6);

		enableCheckBox = (CheckBox) findViewById(R.id.enable_checkbox);
		disableCheckBox = (CheckBox) findViewById(R.id.disable_checkbox);
		enableTimeView = (TextView) findViewById(R.id.enable_time_view);
		disableTimeView = (TextView) findViewById(R.id.disable_time_view);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		scrollView.setOnRefreshListener(new RefreshListener2(this));
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText("守门者：" + door.getName());

		// The route must exist before onReady, since updateViews reads every field of it straight
		// away.
		route = new OutletRoute();
		bindClicks();
		onReady();
	}

	@Override
	public void bindClicks() {
		onInitView();
		// Runs only when both the local and the remote central-unit flags are false.
		if (!SmartHomeClient.localOnline && !SmartHomeClient.remoteOnline) {
			setBottomBarEnabled(true);
		}
		handler = new DoorHandler(this);

		// One shared listener handles the back title, both checkboxes, both time views and all
		// fourteen weekday views, telling them apart by the clicked view.
		backTitle.setOnClickListener(clickListener4);
		enableCheckBox.setOnClickListener(clickListener4);
		disableCheckBox.setOnClickListener(clickListener4);
		enableTimeView.setOnClickListener(clickListener4);
		disableTimeView.setOnClickListener(clickListener4);
		enableWeek0.setOnClickListener(clickListener4);
		enableWeek1.setOnClickListener(clickListener4);
		enableWeek2.setOnClickListener(clickListener4);
		enableWeek3.setOnClickListener(clickListener4);
		enableWeek4.setOnClickListener(clickListener4);
		enableWeek5.setOnClickListener(clickListener4);
		enableWeek6.setOnClickListener(clickListener4);
		disableWeek0.setOnClickListener(clickListener4);
		disableWeek1.setOnClickListener(clickListener4);
		disableWeek2.setOnClickListener(clickListener4);
		disableWeek3.setOnClickListener(clickListener4);
		disableWeek4.setOnClickListener(clickListener4);
		disableWeek5.setOnClickListener(clickListener4);
		disableWeek6.setOnClickListener(clickListener4);
	}

	@Override
	public void onParcelReceived(BaseParcel pack) {

		try {
			Log.debug("==baseParcel.getCmdType()===" + pack.getCmdType());
			String statusInfo = "";
			switch (pack.getCmdType()) {
			case '\u2000':
				SceneParcel rp = (SceneParcel) pack;
				Log.debug("===status==" + pack.getStatus() + "===id===" + rp.getProfileId());
				// Only results for this route's enable or disable task are reported; parcels about
				// other profiles are ignored.
				if (rp.getProfileId() == route.getEnableTaskId()
						|| rp.getProfileId() == route.getDisableTaskId()) {
					if (pack.getStatus() == 0) {
						statusInfo = "设置任务成功";
					} else if (pack.getStatus() == -2) {
						statusInfo = "中控机内存不足，设置任务失败";
					} else {
						statusInfo = "设置任务失败，请重新设置";
					}
					showToast(statusInfo);

					Log.record(getApplicationContext(), CurtainDetails.class
							.getName(), "窗帘详情界面", "设置情景模式到中控机的结果",
							statusInfo);
				}

				break;
			case '\u2001':
				rp = (SceneParcel) pack;
				// Close results count only when action is 3 and the profile id matches one of this
				// route's two tasks.
				if ((rp.getProfileId() == route.getEnableTaskId() || rp
						.getProfileId() == route.getDisableTaskId())
						&& rp.getAction() == 3) {
					if (pack.getStatus() == 0) {
						statusInfo = "关闭任务成功";
					} else if (pack.getStatus() == -2) {
						statusInfo = "关闭的任务不存在，请重新设置";
					} else {
						statusInfo = "关闭任务失败，请重新设置";
					}
					showToast(statusInfo);

					Log.record(getApplicationContext(), CurtainDetails.class
							.getName(), "窗帘详情界面", "设置情景模式到中控机的结果",
							statusInfo);
				}

				break;
			}
		} catch (Exception e) {
			// Any exception while reading a parcel, including a failed SceneParcel cast, is
			// printed and the parcel is dropped.
			e.printStackTrace();
		}
	}

	@Override
	public void onReady() {
		updateViews(wheelIndex);
		onLoginAction();
	}

	public void updateViews(int wheelItem) {
		enableCheckBox.setChecked(route.isEnable());
		disableCheckBox.setChecked(route.isDisable());
		// Null times are replaced with "" inside the route itself, so later code such as
		// showTimePicker and saveScene reads an empty string rather than null.
		if (route.getEnableTime() == null) {
			route.setEnableTime("");
		}
		enableTimeView.setText(route.getEnableTime());
		if (route.getDisableTime() == null) {
			route.setDisableTime("");
		}
		disableTimeView.setText(route.getDisableTime());

		weekController.setWeekViews(route.getEnableWeek(), enableWeek0, enableWeek1,
				enableWeek2, enableWeek3, enableWeek4, enableWeek5, enableWeek6);

		weekController.setWeekViews(route.getDisableWeek(), disableWeek0, disableWeek1,
				disableWeek2, disableWeek3, disableWeek4, disableWeek5,
				disableWeek6);
	}

	View.OnClickListener clickListener4 = new ClickHandler(this);

	/**
	 * flag 1 edits the enable time and any other value edits the disable time. The picker opens on
	 * the stored "HH:mm" value, for example "07:30" gives hour 7 and minute 30, and falls back to
	 * the current time where a part is empty.
	 */
	public void showTimePicker(View view, int flag) {
		final TextView textView = (TextView) view;
		timePicker = new TimePicker(new TimePickCallback(this, textView, flag));
		String time;
		if (flag == 1) {
			time = route.getEnableTime();
		} else {
			time = route.getDisableTime();
		}
		Log.debug("==================================timestr============"
				+ time);
		int hour = -1;
		int minute = -1;
		if (time == null || time.trim().length() == 0) {
			hour = currentHour();
			minute = currentMinute();
		} else {
			final String[] arr = time.split(":");
			if (arr[0] == null || arr[0].trim().length() == 0) {
				hour = currentHour();
				minute = currentMinute();
			} else {
				hour = Integer.parseInt(arr[0], 10);
				if (arr[1] == null || arr[1].trim().length() == 0) {
					minute = currentMinute();
				} else {
					minute = Integer.parseInt(arr[1], 10);
				}
			}
		}

		timePicker.show(this, hour, minute);
	};

	public int currentHour() {
		final Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public int currentMinute() {
		final Calendar c = Calendar.getInstance();
		return c.get(Calendar.MINUTE);
	}

	/**
	 * Builds the current hour and minute joined by a colon. id 0 stores it as the disable time and
	 * id 1 as the enable time; any other id only returns the string.
	 */
	public String setCurrentTime(OutletRoute r, int id) {
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		String time = DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(min);

		switch (id) {
		case 0:
			r.setDisableTime(time);
			break;
		case 1:
			r.setEnableTime(time);
			break;
		}
		return time;
	}

	/**
	 * Reads the weekday mask for the edited side and writes it back unchanged, then saves that
	 * side. flag 1 is the enable side and flag 0 the disable side; any other flag saves nothing.
	 */
	public void onTimeChosen(String time, int hour, int flag) {
		byte wby = 0;
		if (flag == 1) {
			wby = route.getEnableWeek();
		} else {
			wby = route.getDisableWeek();
		}
		Log.debug("================week==============" + wby);
		if (infoView != null)
			infoView.setText(time);
		switch (flag) {
		case 0:
			route.setDisableWeek((byte) (wby & 0xFF));
			saveScene(0, wheelIndex, false, false);
			Log.debug("============================route.set_disable_week((byte) (value & 0xFF));");
			break;
		case 1:
			route.setEnableWeek((byte) (wby & 0xFF));
			saveScene(0, wheelIndex, false, true);
			Log.debug("============================route.set_enable_week((byte) (value & 0xFF));");
			break;
		}

	}

	/**
	 * Flips bit pos of the chosen side's weekday mask, redraws that one view and saves. For
	 * example, with mask 5 (bits 0 and 2): pos 2 is set, so it is cleared and the mask becomes 1;
	 * pos 1 is clear, so it is set and the mask becomes 7.
	 */
	public void toggleWeekDay(View view, int pos, int flag) {
		final TextView tv = (TextView) view;
		byte val = -1;
		if (flag == 1) {
			val = route.getEnableWeek();
		} else {
			val = route.getDisableWeek();
		}
		int week = val;
		// val is a sign-extended byte, but shifting by pos 0 to 6 still reads the intended low
		// bit.
		final boolean wflag = (val >> pos & 1) == 1 ? true : false;

		Log.debug("===========wflag=" + wflag);
		final int neg = 1;
		if (wflag) {// 已经有此功能,现要将其取消
			int bit = neg << pos;
			// XOR with Integer.MAX_VALUE clears bit pos and also bit 31. The later cast of week &
			// 0xFF keeps only the low eight bits, so the top bit has no effect on the stored mask.
			int valTemp = Integer.MAX_VALUE ^ bit;// 与该位值进行异或操作
			week &= valTemp;// 要将其取反与之前值取与最终该位会变为0
		} else {// 之前没有此功能,现要将其添加
			int bit = neg << pos;
			week |= bit;
		}
		weekController.setWeekView(week, tv, pos);

		Log.debug("====curr week===" + week + "===pos==" + pos + "===flag==="
				+ flag);
		switch (flag) {// 0 是关,1是开
		case 0:
			route.setDisableWeek((byte) (week & 0xFF));
			saveScene(0, wheelIndex, false, false);
			break;
		case 1:
			route.setEnableWeek((byte) (week & 0xFF));
			saveScene(0, wheelIndex, false, true);
			break;
		}
	}

	/**
	 * isLoadDB picks the side: true sends the enable task with route_action 1, and false sends the
	 * disable task with route_action 0. The side's enabled flag on the route is copied from its
	 * checkbox before the request is built.
	 */
	public void saveScene(int type, int curr_wheel_item, boolean isClose,
			boolean isLoadDB) {
		if (route == null) {
			return;
		}

		byte week = route.getEnableWeek();
		String time = (route.getEnableTime());
		int rid;
		int status;
		int onoroff;
		if (isLoadDB) {
			rid = route.getEnableTaskId();
			status = enableCheckBox.isChecked() ? 1 : 0;
			onoroff = 1;
			route.setEnable(enableCheckBox.isChecked());
		} else {
			rid = route.getDisableTaskId();
			week = route.getDisableWeek();
			time = (route.getDisableTime());
			status = disableCheckBox.isChecked() ? 1 : 0;
			onoroff = 0;
			route.setDisable(disableCheckBox.isChecked());
		}
		// Turning a task on needs a time, so the request is not built when the checkbox is checked
		// and the time is empty.
		if (status == 1 && TextUtils.isEmpty(time)) {
			showToast("无法启用该情景模式，因为时间为空，请先设置时间");
			return;
		}

		if (time == null) {
			time = "";
		}

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A task id of 0 is sent as -1.
		rid = rid == 0 ? -1 : rid;
		Log.record(getApplicationContext(), DoorDetails.class.getName(), "门磁详情界面",
				"请求保存情景模式信息到服务器", "开的情景模式还是关的情景模式：" + onoroff + ";是否启用："
						+ status + ";星期：" + week + ";时间：" + time + ";第几路："
						+ curr_wheel_item);
		params.add(new BasicNameValuePair("user_id", UserInfo.userId
				+ ""));
		params.add(new BasicNameValuePair("id", rid + ""));
		params.add(new BasicNameValuePair("status", status + ""));
		params.add(new BasicNameValuePair("week", week + ""));
		params.add(new BasicNameValuePair("time", time + ""));
		params.add(new BasicNameValuePair("route_action", onoroff + ""));
		// The server position counts from 1, so wheel index 0 is sent as "1".
		params.add(new BasicNameValuePair("route_pos",
				(curr_wheel_item + 1) + ""));
		params.add(new BasicNameValuePair("device_id", door.getId()
				+ ""));

		Log.debug("===params====" + params);
		// Kept in netClient so that onDestroy can cancel it. SaveCallback gets the side, the
		// isClose flag and the wheel index, so it can handle the result for that route.
		netClient = new NetClient(
				this,
				AppConfig.baseUrl + "app-json/app_addupdate_single_scene",
				new SaveCallback(this, isLoadDB, isClose, curr_wheel_item), params);

	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads only while a door is shown and the route has not been loaded yet.
		boolean exists = route != null ? route.isLoaded() : false;
		if (!exists && door != null) {// 数据尚未加载成功时重新加载
			onReady();
		}
	}

	@Override
	public void onLoginAction() {
		Log.debug("==curr_wheel_item===" + wheelIndex);
		// Loads only while the route is not marked loaded, so repeated login or network events do
		// not reload a schedule that is already shown. door must be non-null here.
		boolean exists = route != null ? route.isLoaded() : false;
		if (!exists) {// 数据尚未加载成功时重新加载
			if (route == null) {
				route = new OutletRoute();
			}
			weekController.loadRoute(door.getId() + "", wheelIndex, sceneCallback);
		}
	}

	@Override
	public void onBackKey() {

		Log.record(getApplicationContext(), DoorActivity.class.getName(), "门磁详情界面",
				"退出门磁详情界面", null);
		// Opens the stored back screen with the back animation, then finishes this one, so it is
		// not left on the stack.
		Utils.openActivity(this, backClass, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the toast, the controller, any pending request and the picker before the base
		// teardown. The handler reference is then dropped.
		if (toast2 != null) {
			toast2.cancel();
		}
		if (weekController != null) {
			weekController.release();
		}
		if (netClient != null) {
			netClient.cancel();
		}

		if (timePicker != null) {
			timePicker.dismiss();
		}
		handler = null;
		super.onDestroy();
	}
}
