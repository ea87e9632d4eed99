/*
 * Edits a device's time schedule: a start and end time as "H:MM" strings, a weekday bitmask and a
 * push flag. readIntent loads the current values, and initViews shows them, so readIntent must run
 * before the layout is built. Taps on the time fields open a shared TimePicker whose callback is
 * TimeSetListener; taps on the seven day views flip bits in week and restyle that view. The save
 * button posts everything to updateTimeUrl through NetClient with SaveCallback2. The saving flag
 * blocks repeat posts until resetSaveState clears it, and onDestroy nulls handler and cancels the
 * pending request.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.TimePicker;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class GangedHigh extends BaseActivity {

	int deviceType;
	
	TextView startTimeView;
	TextView endTimeView;
	String startTime;
	String endTime;
	/**
	 * -1 means no start time is set yet; showTimePicker replaces it with the current time before
	 * showing the picker. endHour uses the same -1 sentinel.
	 */
	int startHour = -1;
	int startMinute;
	int endHour = -1;
	int endMinute;
	String deviceSn;
	/**
	 * action and routePos default to 1 when the intent lacks them, and both are sent unchanged as
	 * form fields on save.
	 */
	int action;
	int routePos = 1;
	/**
	 * 1 means the push checkbox is checked; save rewrites it from the checkbox before sending.
	 */
	int allowPush = 0;
	
	/**
	 * 1: 开始日期时间段
	 * 0：结束日期时间段
	 */
	int pickerType = 0;
	
	TextView weekView0;
	TextView weekView1;
	TextView weekView2;
	TextView weekView3;
	TextView weekView4;
	TextView weekView5;
	TextView weekView6;
	
	/**
	 * 设置周几
	 * 0000000123456
	 * 每位有效数字对应周几，0-6依次从低位往高位
	 */
	int week;
	
	/**
	 * 极光通知
	 */
	CheckBox jpushCheckBox;
	RelativeLayout jpushLayout;
	
	TimePicker timePicker;
	/**
	 * One listener object is reused for every picker, so it tells start from end edits only
	 * through pickerType at the time the picker is shown.
	 */
	TimePicker.TextChangeCallback pickerListener = new TimeSetListener(this);
	
	final int lengthLimit = 256;
	
	final String updateTimeUrl = AppConfig.baseUrl + "app-json/appv2_ganged_updatetime";
	
	NetClient netClient;
	
	Handler handler;
	boolean saving;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		readIntent();
		setContentView(R.layout.app_smarthhome_ganged_high);
		initViews();
	}
	
	/**
	 * Stores the raw string in startTime when timeType is 1, otherwise in endTime, then parses
	 * hour and minute from it, e.g. "8:05" gives hour 8 and minute 5. A string with no colon sets
	 * both to 0, a null string leaves the old numbers as they were, and a non-numeric part makes
	 * parseInt throw NumberFormatException.
	 */
	public String setTime(int timeType,String startTime) {
		if(timeType == 1) {
			this.startTime = startTime;
			Log.d("====start_time==" + this.startTime);
			if(this.startTime != null) {
				String[] startTimeStr = this.startTime.split(":");
				if(startTimeStr.length > 1) {
					this.startHour = Integer.parseInt(startTimeStr[0],10);
					this.startMinute = Integer.parseInt(startTimeStr[1],10);
				}else {
					this.startHour = 0;
					this.startMinute = 0;
				}
				
			}
			return this.startTime;
		}else {
			this.endTime = startTime;
			Log.d("====end_time==" + this.endTime);
			if(this.endTime != null) {
				String[] endTimeStr = this.endTime.split(":");
				if(endTimeStr.length > 1) {
					this.endHour = Integer.parseInt(endTimeStr[0],10);
					this.endMinute = Integer.parseInt(endTimeStr[1],10);
				}else {
					this.endHour = 0;
					this.endMinute = 0;
				}
			}
			return this.endTime;
		}
	}
	
	public void setStartTime(TextView startTimeView,String startTime) {
		
		this.setTime(1, startTime);
		Log.d("======start_hour====" + this.startHour + ",=start_minute=" + this.startMinute);
		
		// Pads each part to two digits for display, so hour 8 and minute 5 show as "08:05" even if
		// the stored string was "8:5".
		startTimeView.setText(((this.startHour < 10) ? ("0" + this.startHour) : this.startHour) + ":" + ((this.startMinute < 10) ? ("0" + this.startMinute) : this.startMinute));
	}
	
	public void setEndTime(TextView endTimeView,String endTime) {
		this.setTime(0, endTime);
		Log.d("======end_hour====" + this.endHour + ",=end_minute=" + this.endMinute);
		
		endTimeView.setText(((this.endHour < 10) ? ("0" + this.endHour) : this.endHour) + ":" + ((this.endMinute < 10) ? ("0" + this.endMinute) : this.endMinute));
	}
	
	public void readIntent() {
		
		Intent intent = getIntent();
		if(intent != null) {
			// Device type -1 matches none of the cases in initViews, so the push row keeps its
			// layout default.
			deviceType = intent.getIntExtra("device_type",-1);
			allowPush = intent.getIntExtra("allow_push",0);//jpush通知，默认是关闭的
			deviceSn = intent.getStringExtra("device_sn");
			action = intent.getIntExtra("action",1);
			routePos = intent.getIntExtra("route_pos",1);
			startTime = intent.getStringExtra("time1");
			endTime = intent.getStringExtra("time2");
			week = intent.getIntExtra("week",0);
			
		}
		
		System.out.println("===device_sn==" + deviceSn + "==action==" + action + "==route_pos=" + routePos + "==start_time==" + startTime + "===end_time==" + endTime + "==week==" + week);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		titleName.setText("\u8054\u52a8-\u9ad8\u7ea7");
		
		operationBtn.setText("\u4fdd\u5b58");
		operationBtn.setCompoundDrawables(null, null, null, null);
		
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		
		weekView0 = (TextView) findViewById(R.id.week_0);
		weekView1 = (TextView) findViewById(R.id.week_1);
		weekView2 = (TextView) findViewById(R.id.week_2);
		weekView3 = (TextView) findViewById(R.id.week_3);
		weekView4 = (TextView) findViewById(R.id.week_4);
		weekView5 = (TextView) findViewById(R.id.week_5);
		weekView6 = (TextView) findViewById(R.id.week_6);
		
		//jpush通知，默认是关闭的，现在只在这几个设备上提供这个功能
		jpushLayout = (RelativeLayout) findViewById(R.id.layout_jpush);
		jpushCheckBox = (CheckBox) findViewById(R.id.enable_jpush);
		// Only these device types show the push row and copy allowPush into the checkbox; for
		// others the checkbox still exists, and its state is what save sends.
		switch(deviceType) {
		case 49:
		case 51:
		case 57:
		
			jpushLayout.setVisibility(View.VISIBLE);
			
			jpushCheckBox.setChecked(allowPush==1);
			
			break;
		
		}
		
		bindClicks();
		
		// Times are parsed and shown only when present, so an unset time leaves the hour at -1 for
		// showTimePicker to fill in.
		if(!TextUtils.isEmpty(startTime)) {
			setStartTime(startTimeView, startTime);
		}
		if(!TextUtils.isEmpty(endTime)) {
			setEndTime(endTimeView, endTime);
		}
		updateWeekViews(week, weekView0, weekView1, weekView2, weekView3, weekView4, weekView5, weekView6);
	}
		
	@Override
	public void onReady() {
		super.onReady();
	}
	
	@Override
	public void bindClicks() {
		super.bindClicks();
		
		startTimeView.setOnClickListener(clickListener);
		endTimeView.setOnClickListener(clickListener);
		
		weekView0.setOnClickListener(clickListener);
		weekView1.setOnClickListener(clickListener);
		weekView2.setOnClickListener(clickListener);
		weekView3.setOnClickListener(clickListener);
		weekView4.setOnClickListener(clickListener);
		weekView5.setOnClickListener(clickListener);
		weekView6.setOnClickListener(clickListener);
	
		// handler is set here and nulled in onDestroy, and resetSaveState tests it to tell whether
		// the screen is still alive.
		handler = new SaveHandler(this);
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		
		switch(v.getId()) {
		case R.id.start_time:
			showTimePicker(1);
			break;
		case R.id.end_time:
			showTimePicker(0);
			break;
		case R.id.week_0:
			toggleWeek(weekView0,0);
			break;
		case R.id.week_1:
			toggleWeek(weekView1,1);
			break;
		case R.id.week_2:
			toggleWeek(weekView2,2);
			break;
		case R.id.week_3:
			toggleWeek(weekView3,3);
			break;
		case R.id.week_4:
			toggleWeek(weekView4,4);
			break;
		case R.id.week_5:
			toggleWeek(weekView5,5);
			break;
		case R.id.week_6:
			toggleWeek(weekView6,6);
			break;
		}
	}
	
	public void toggleWeek(TextView weekView,int wk) {
		
		// Bit wk of week stands for day view wk, so it is set exactly when that day is selected.
		boolean wkIsOpen = (((this.week >> wk) & 1) == 1);
		if(wkIsOpen) {
			int wkInt = 1<<wk;
			// clears the toggled bit and the sign bit
			wkInt = 0x7fffffff ^ wkInt;
			
			this.week &= wkInt;
		}else {
			int wkInt = 1<<wk;
			// Example: week 5 and wk 1 gives 5 | 2 = 7.
			this.week |= wkInt;
		}
		
		// Only the tapped view is restyled; updateWeekViews restyles all seven.
		refreshWeekStyle(weekView, wk);
		
		Log.d("===============week==" + this.week);
	}
	
	public void showTimePicker(int timeType) {
		// Records which time the picker is editing: 1 for start, 0 for end.
		pickerType = timeType;
		
		if(timePicker == null) {
			timePicker = new TimePicker(pickerListener);
		}
		
		if(pickerType == 1) {
			if(startHour < 0) {
				Calendar calendar = Calendar.getInstance();
				startHour = calendar.get(Calendar.HOUR_OF_DAY);
				startMinute = calendar.get(Calendar.MINUTE);
			}
			
			timePicker.show(this, startHour, startMinute);
		}else if(pickerType == 0) {
			if(endHour < 0) {
				Calendar calendar = Calendar.getInstance();
				endHour = calendar.get(Calendar.HOUR_OF_DAY);
				endMinute = calendar.get(Calendar.MINUTE);
			}
			
			timePicker.show(this, endHour, endMinute);
		}
	}
	
	public int setWeek(int weekInt) {
		this.week = weekInt;
		Log.d("=====get_week======" + this.week + ",==weekInt==" + weekInt);
		return this.week;
	}
	
	/**
	 * Does nothing when weekView0 is null, i.e. before the views are found; otherwise it stores
	 * week first, because refreshWeekStyle reads the field, not the parameter.
	 */
	public void updateWeekViews(int week,TextView weekView0,TextView weekView1,TextView weekView2,TextView weekView3,TextView weekView4,TextView weekView5,TextView weekView6) {
		if(weekView0 != null) {
			
			this.setWeek(week);
			Log.d("=====week==" + week);
			refreshWeekStyle(weekView0,0);
			refreshWeekStyle(weekView1,1);
			refreshWeekStyle(weekView2,2);
			refreshWeekStyle(weekView3,3);
			refreshWeekStyle(weekView4,4);
			refreshWeekStyle(weekView5,5);
			refreshWeekStyle(weekView6,6);
		}
	}
	
	public void refreshWeekStyle(TextView weekView,int wk) {
		boolean wkIsOpen = (((this.week >> wk) & 1) == 1);
		
		if(wkIsOpen) {
			// Selected days get the focus color with white text; others get the bordered drawable
			// and the normal text color.
			weekView.setBackgroundResource(R.color.scene_toggle_focus);
			weekView.setTextColor(weekView.getResources().getColor(android.R.color.white));
		}else {
			weekView.setBackgroundResource(R.drawable.scene_week_border);
			weekView.setTextColor(weekView.getResources().getColor(R.color.scene_week_normal));
		}
	}
	
	public void save() {
		
		// Both times must be set before anything is sent; each missing one shows its own toast and
		// returns early.
		if(TextUtils.isEmpty(startTime)) {
			showToast("\u8bf7\u8bbe\u7f6e\u5f00\u59cb\u65f6\u95f4");
			return;
		}
		
		if(TextUtils.isEmpty(endTime)) {
			showToast("\u8bf7\u8bbe\u7f6e\u7ed3\u675f\u65f6\u95f4");
			return;
		}
		
		// A negative value would mean the sign bit is set, which toggleWeek never produces, so it
		// is sent as 0 instead.
		if(week < 0) {
			week = 0;
		}
		
		// While saving is true, further taps send nothing. resetSaveState clears it when the save
		// is answered.
		if(!saving) {
			saving = true;
			
			showLoadingMessage("\u6b63\u5728\u4fdd\u5b58\uff0c\u8bf7\u7a0d\u5019...");
			
			// The seven fields sent are user_id, sn, action, route_pos, time1, time2 and week;
			// allow_push, added last, is an eighth.
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(7);
			params.add(new BasicNameValuePair("user_id",UserInfo.userId + ""));
			
			params.add(new BasicNameValuePair("sn",deviceSn));
			
			params.add(new BasicNameValuePair("action",action + ""));
			
			params.add(new BasicNameValuePair("route_pos",routePos + ""));
			
			/**
			 * time1:开始时间
			 */
			params.add(new BasicNameValuePair("time1",startTime == null? "" :startTime));
			
			/**
			 * time2:结束时间
			 */
			params.add(new BasicNameValuePair("time2", endTime == null? "" :endTime));
			
			params.add(new BasicNameValuePair("week",week + ""));
			
			allowPush = jpushCheckBox.isChecked()? 1 : 0;
			params.add(new BasicNameValuePair("allow_push",allowPush + ""));
			
			System.out.println("=save_time==params==" + params);
			// The request is kept in netClient so that onDestroy can cancel it; a new request
			// replaces the reference to the previous one.
			netClient = new NetClient(this, updateTimeUrl, new SaveCallback2(this), params);

		}
	}
	
	@Override
	public void onOperationClick() {
		save();
	}
	
	/**
	 * Clears the save lock once a save is answered; returns true only when the flag was cleared,
	 * which needs the screen alive (handler set in bindClicks, nulled in onDestroy).
	 */
	public boolean resetSaveState() {
		boolean ret = false;
		if(handler != null) {
			saving = false;
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
	}
	
	@Override
	public void onNetworkLost(Context context, Intent intent) {
		super.onNetworkLost(context, intent);
	}
	
	@Override
	public void onBackKey() {
		// Going back opens GangedActivity with the back animation and then closes this screen,
		// instead of relying on the default back stack.
		Utils.openActivity(this, GangedActivity.class, Utils.ANIM_BACK);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		
		// Nulling handler first makes any later resetSaveState call return false, so a reply that
		// arrives during teardown does not clear the save lock.
		handler = null;
		
		if(netClient != null) {
			netClient.cancel();
			netClient = null;
		}
		
		super.onDestroy();
	}
}
