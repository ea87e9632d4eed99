/*
 * Shows the outlets of device types 65 to 72 so one can be picked for the profile whose id arrives
 * in the intent. DeviceController loads the devices through loaderCallback, and onExit shows
 * `outlets` in a pull-to-refresh list whose rows are bound by SelectOutletBinder. Both the title
 * back button and the hardware back key go through onBackKey. That method returns to
 * ActionSetActivity or SceneSetActivity depending on is_from_action, and carries the profile id
 * back.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

public class SelectOutlet extends BaseActivity {

	boolean loaded;
	ListView listView;
	ArrayList<Door> outlets;
	LayoutInflater inflater;// 布局管理器
	/**
	 * fromAction is 1 only when the intent's is_from_action extra is 1, which sends back to
	 * ActionSetActivity.
	 */
	int profilesId, fromAction;
	DeviceController loader;
	PullToRefreshListView pullRefreshList;// 列表下拉刷新
	GenericAdapter<Door> adapter;

	View.OnClickListener clickListener10 = new SelectOutletClickListener(this);
	ControllerListener<Door> loaderCallback = new SelectOutletLoadCallback(this);
	GenericAdapter.ItemBinder adapterCallback = new SelectOutletBinder(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	public void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			profilesId = intent.getIntExtra("profiles_id", 0);
			fromAction = intent.getIntExtra("is_from_action", 0);
		}
		Log.record(getApplicationContext(), SelectOutlet.class.getName(), "插座列表界面", "进入插座列表界面", null);
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();
		titleName.setText(R.string.scene_outlet_lists);
		operationBtn.setCompoundDrawables(null, null, null, null);
		onReady();
		bindClicks();
	}

	public void initListView() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
		pullRefreshList.setOnRefreshListener(new SelectOutletRefreshListener(this));
		listView = pullRefreshList.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener10);
	}

	@Override
	public void onExit() {
		// A null list becomes empty, so the no-data status appears instead of a crash.
		if (outlets == null) {
			outlets = new ArrayList<Door>();
		}
		if (outlets.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		} else {
			showStatus(getString(R.string.request_no_data));
		}
		// The adapter is created once; later refreshes only replace its data.
		if (adapter == null) {
			inflater = LayoutInflater.from(this);
			adapter = new GenericAdapter<Door>(this, outlets, adapterCallback);
			listView.setDividerHeight(0);
			listView.setSelector(android.R.color.transparent);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectOutletItemClickListener(this));
		} else {
			adapter.setData(outlets);
		}
	}

	@Override
	public void onReady() {
		loader = new DeviceController(this, loaderCallback);
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		// Always requests the fixed type list 65 through 72, whatever the intent holds.
		loader.loadDevices("65,66,67,68,69,70,71,72", 9);
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// A restored network triggers a reload only while `loaded` is still false.
		if (!loaded) {
			onLoginAction();
		}
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectOutlet.class.getName(), "插座列表界面", "退出插座列表界面", null);
		if (fromAction == 1) {
			Utils.startIntent(this, new Intent(this, ActionSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		} else {
			Utils.startIntent(this, new Intent(this, SceneSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it always goes through onBackKey's navigation instead
		// of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the loader so it does not report back to this destroyed activity.
		if (loader != null) {
			loader.release();
		}
		adapter = null;
		listView = null;
		super.onDestroy();
	}

	/**
	 * Maps a zero-based route position to its Chinese label, with 0 for the first and 7 for the
	 * eighth; any value outside 1 to 7, including 0, gets the first label.
	 */
	public String routeName(int position) {
		String name = "第一路";
		switch (position) {
		case 1:
			name = "第二路";
			break;
		case 2:
			name = "第三路";
			break;
		case 3:
			name = "第四路";
			break;
		case 4:
			name = "第五路";
			break;
		case 5:
			name = "第六路";
			break;
		case 6:
			name = "第七路";
			break;
		case 7:
			name = "第八路";
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Holds one route's display state: its position, label, and selected and enabled flags.
	 */
	class OutletState {
		int index;
		String name = "";
		boolean selected;
		boolean enabled;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	class CheckViewHolder {
		CheckBox checkBox;
		TextView label;
		LinearLayout container;
	}

	class OutletViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout container;
	}
}
