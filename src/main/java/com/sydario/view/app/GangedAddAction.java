package com.sydario.view.app;

import android.content.Intent;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 联动添加动作：一个传感器的联动（GangedFragment 传来 device_sn、device_type、action），选择联动要执行的动作（电器按键），
 * 或进入高级设置（GangedHigh，带着云端保存的时间段、星期和推送）。SelectKey 从联动进入时返回这里。
 */
public class GangedAddAction extends BaseActivity implements NetClient.NetResponseCallback {

	/** Where the fetched settings go: SelectAppliance (添加动作) or GangedHigh (高级). */
	Class<?> next;

	@Override
	public void initData() {
		// SelectKey comes back here with no extras: the sensor is the one this screen last served.
		setIntent(((ZZGXApplication) getApplication()).keepIntent(GangedAddAction.class.getName(), getIntent()));
		setContentView(R.layout.app_smarthhome_ganged_add_action);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("\u6dfb\u52a0\u52a8\u4f5c");
		operationBtn.setText("\u9ad8\u7ea7");
		findViewById(R.id.btn_add_actions).setOnClickListener(clickListener);
		bindClicks();
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.btn_add_actions) {
			fetchSettings(SelectAppliance.class);
		} else {
			super.onViewClick(view);
		}
	}

	@Override
	public void onOperationClick() {
		fetchSettings(GangedHigh.class);
	}

	/**
	 * The linkage's saved settings are fetched first (appv2_ganged_gettime), as GangedHigh saves them:
	 * GangedHigh shows them, and SelectKey posts them again with the keys.
	 */
	void fetchSettings(Class<?> next) {
		this.next = next;
		Intent intent = getIntent();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(4);
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("sn", intent.getStringExtra("device_sn")));
		params.add(new BasicNameValuePair("action", intent.getIntExtra("action", 1) + ""));
		params.add(new BasicNameValuePair("route_pos", intent.getIntExtra("route_pos", 1) + ""));
		new NetClient(this, AppConfig.baseUrl + "app-json/appv2_ganged_gettime", this, params);
	}

	/** {status, time1, time2, week, allow_push}: the next screen opens with the saved settings, or without when there are none. */
	@Override
	public void onResponse(int status, String body) {
		Intent intent = new Intent(this, next).putExtras(getIntent());
		// SelectKey posts to the linkage's endpoint when its back class is GangedActivity.
		if (next == SelectAppliance.class) {
			intent.putExtra("back_classname", GangedActivity.class.getName());
		}
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json != null && JSON.getInt(json, "status") == 1) {
			intent.putExtra("time1", JSON.getString(json, "time1"));
			intent.putExtra("time2", JSON.getString(json, "time2"));
			intent.putExtra("week", JSON.getInt(json, "week"));
			intent.putExtra("allow_push", JSON.getInt(json, "allow_push"));
		}
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		finish();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, GangedActivity.class, Utils.ANIM_BACK);
		finish();
	}
}
