/*
 * Shows the permissions of one role within one model as an expandable list, lets the user tick
 * permissions and edit each one's time window, weekdays and invalid flag, and posts the ticked set
 * to the server. The role and model ids come from the launching intent, and the presenter's
 * loadPowers call fills powerItems through the callback. After that, onExit builds or refreshes
 * PowerExpandableAdapter. Each group row is one PowerItem with a checkbox, and its single child
 * row holds that item's editors, so every edit changes the shared powerItems entries in place. The
 * confirm button turns the checked items into a JSON array, and the back key hands an all-checked
 * flag on to ModelActivity.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.PowerItem;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 权限列表页面
 */
public class PowerActivity extends BaseActivity {
	/**
	 * Created in onReady and released in onDestroy; it loads the list and reports back through
	 * callback.
	 */
	ListPresenter presenter;
	ExpandableListView listView;
	/**
	 * Backing list for both adapter levels: group i and its only child both map to
	 * powerItems.get(i). onExit replaces null with an empty list.
	 */
	ArrayList<PowerItem> powerItems;
	LayoutInflater inflater;
	OperationPopup progressDialog;
	PowerExpandableAdapter adapter;
	Handler handler;
	/**
	 * Endpoint the checked permissions are posted to in saveSettings.
	 */
	final String url = AppConfig.baseUrl + "app-json/pc_set_role_powerlist";
	NetClient netClient;
	OperationListAdapter helper;
	final int requestCode = 100;

	/**
	 * Role and model whose permissions are listed; both default to 0 when the intent lacks the
	 * extra, and both are sent with every load and save.
	 */
	int roleId;
	int sortMode = 0;
	int filterMode = 0;
	int selectMode = 0;
	int pageIndex = 0;
	int modelId;
	DataCallback callback = new PowerDataCallback(this);
	/**
	 * When true, a restored network connection does not trigger a reload.
	 */
	boolean pendingRefresh;
	boolean isFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are read before the superclass onCreate runs, so roleId and modelId are
		// already set for anything it starts.
		initParams();
		super.onCreate(savedInstanceState);
	}

	public void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			roleId = intent.getIntExtra("role_id",0);
			modelId=intent.getIntExtra("model_id",0);
			Log.debug("=============role_id=="+roleId+"===model_id=="+modelId);
		}

		Log.record(getApplicationContext(),
				PowerActivity.class.getName(), "权限列表界面",
				"进入权限列表界面", null);
	}

	@Override
	public void initData() {
		setContentView(R.layout.power_listview_activity);
		// initViews goes on to bind clicks and start the first load, so the layout must be set
		// first.
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		listView = (ExpandableListView) findViewById(R.id.content_view_box);
		titleName.setText(R.string.power_lists);
	
		operationBtn.setText(R.string.sure2);
		
		// Clears the button's icons so only the confirm text shows.
		operationBtn.setCompoundDrawables(null, null, null, null);
		bindClicks();
		onReady();
	}

	@Override
	public void bindClicks() {
		onInitView();
		handler = new PowerHandler(this);
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);

	}

	@Override
	public void onReady() {
		// The presenter must exist before onLoginAction, which calls into it.
		presenter = new ListPresenter(this, callback);
		onLoginAction();
	}

	@Override
	public void onExit() {
		// Lazily creates the inflater and the list, then shows either the empty-state prompt or
		// the list. The adapter is built only on the first non-empty result; later results just
		// notify it, because it reads powerItems directly.
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		if (powerItems == null) {
			powerItems = new ArrayList<PowerItem>();
		}
		if (powerItems.size() == 0) {

			showStatusButton(getString(R.string.request_no_data), 0, "马上搜索");
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new PowerExpandableAdapter();
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				 listView.setOnItemClickListener(new PowerItemClickListener(this));
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void dismissDialog2() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			saveSettings();
			break;
		}
	}

	/**
	 * Builds the powers JSON by hand from the checked items, each one an object of string fields.
	 * For example, one checked item with id 5 and times 08:00 and 18:00 gives
	 * [{"power_id":"5","time1":"08:00","time2":"18:00",...}]. Nothing is sent while powerItems is
	 * null, and a single item whose start sorts after its end stops the whole save with a dialog.
	 */
	public void saveSettings() {
		if (powerItems != null) {
			Log.debug("=========datas======" + powerItems.size());
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			ArrayList<PowerItem> items = new ArrayList<PowerItem>();
			int len = 0;
			for (PowerItem obj : powerItems) {
				Log.debug("==obj===" + obj + "===obj.is_checed==="
						+ obj.isChecked());
				if (obj != null && obj.isChecked()) {
					len++;
					sb.append("{");
					// 判断开始和结束时间大小
					
					if (obj.getStartTime() != null
							&& obj.getEndTime() != null
							&& obj.getStartTime().compareTo(obj.getEndTime()) > 0) {
						showDialog(getString(R.string.router_mac_illegal_start_time));
						return;
					}
					sb.append("\"power_id\":\"" + obj.getPowerId() + "\",");
					sb.append("\"time1\":\"" + obj.getStartTime() + "\",");
					sb.append("\"time2\":\"" + obj.getEndTime() + "\",");
					sb.append("\"week\":\"" + obj.getWeek() + "\",");
					sb.append("\"invalid\":\"" + obj.getInvalid() + "\"");
					sb.append("},");
					items.add(new PowerItem(obj.getPowerId(), obj.getName(), obj
							.getStartTime(), obj.getEndTime(), obj.getWeek(),
							(byte) obj.getInvalid()));
				}
			}
			Log.debug("===len===" + len);

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
			// The loop leaves a comma after the last object, which is cut off before the array is
			// closed. With nothing checked, an explicit empty array is sent.
			if (len > 0) {
				String str = "";
				if (sb.lastIndexOf(",") == sb.length() - 1) {
					str = sb.substring(0, sb.length() - 1);
				}
				str += "]";
				params.add(new BasicNameValuePair("powers", str));
			} else {
				params.add(new BasicNameValuePair("powers", "[]"));
			}
			params.add(new BasicNameValuePair("role_id",roleId+""));
			params.add(new BasicNameValuePair("model_id",modelId+""));
			Log.debug("====params===" + params);
			// The outcome of the save is delivered to PowerNetCallback.
			netClient = new NetClient(this, url, new PowerNetCallback(this), params);
		}
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		presenter.loadPowers(roleId,modelId,false);
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		if (!pendingRefresh) {
			onLoginAction();
		}
	}

	@Override
	public void onBackKey() {
		// is_checked ends true only when every item is checked. The loop writes true for each
		// checked item and stops at the first unchecked one with false. An empty list adds no
		// is_checked extra, and nothing happens at all while powerItems is null.
		Log.record(getApplicationContext(), PowerActivity.class.getName(),
				"权限界面", "退出权限界面", null);
		Intent intent = new Intent();
		ZZGXApplication application = (ZZGXApplication) this.getApplication();
		intent.setClass(PowerActivity.this, ModelActivity.class);
	
		if (powerItems != null) {
			int len = powerItems.size();
			for (int i = 0; i < len; i++) {
				if (!powerItems.get(i).isChecked()) {
					intent.putExtra("is_checked", false);
					break;
				} else {
					intent.putExtra("is_checked", true);
				}

			}
			intent.putExtra("model_id", modelId);
			// The intent is stored in the application under this class's name rather than passed
			// to openActivity.
			application.putIntent(PowerActivity.class.getName(), intent);
			Utils.openActivity(this, ModelActivity.class, Utils.ANIM_BACK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the presenter, closes the dialog, empties the list and drops the handler and
		// currentItem references before the superclass teardown.
		if (presenter != null) {
			presenter.release();
		}
		dismissDialog2();
		if (powerItems != null) {
			powerItems.clear();
		}
		handler = null;

		currentItem = null;
		super.onDestroy();
	}
	/**
	 * Every group has exactly one child, which is the editor row for the same item, so ids are
	 * simply positions.
	 */
	class PowerExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// each group has exactly one child: the group's own item
			return powerItems.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
			// the cached holder.
			ChildHolder groupHolder = new ChildHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_power_time_item,
						null);
				groupHolder.invalidCheck = (CheckBox) convertView
						.findViewById(R.id.invalid_checkbox);
				groupHolder.startTime = (TextView) convertView
						.findViewById(R.id.start_time);
				groupHolder.endTime = (TextView) convertView
						.findViewById(R.id.end_time);
				groupHolder.weekDay0 = (TextView) convertView
						.findViewById(R.id.enable_week_0);
				groupHolder.weekDay1 = (TextView) convertView
						.findViewById(R.id.enable_week_1);
				groupHolder.weekDay2 = (TextView) convertView
						.findViewById(R.id.enable_week_2);
				groupHolder.weekDay3 = (TextView) convertView
						.findViewById(R.id.enable_week_3);
				groupHolder.weekDay4 = (TextView) convertView
						.findViewById(R.id.enable_week_4);
				groupHolder.weekDay5 = (TextView) convertView
						.findViewById(R.id.enable_week_5);
				groupHolder.weekDay6 = (TextView) convertView
						.findViewById(R.id.enable_week_6);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (ChildHolder) convertView.getTag();
			}

			PowerItem power = powerItems.get(groupPosition);
			if (power != null) {
				Log.debug("=======power==" + power);
				// Text is set before nulls are normalised, so a null time first shows as empty and
				// is then stored as an empty string. From then on the save check compares it: a
				// start of 08:00 against an empty end sorts greater and raises the start-time
				// dialog.
				groupHolder.startTime.setText(power.getStartTime());
				if(power.getStartTime()==null){
					power.setStartTime("");
				}
				groupHolder.endTime.setText(power.getEndTime());
				if(power.getEndTime()==null){
					power.setEndTime("");
				}
				// An invalid value of 1 shows as checked; any other value shows unchecked.
				groupHolder.invalidCheck.setChecked(power.getInvalid() == 1);
				boolean flags[] = power.getWeekFlags();
				setWeekViews(flags, groupHolder.weekDay0, groupHolder.weekDay1,
						groupHolder.weekDay2, groupHolder.weekDay3,
						groupHolder.weekDay4, groupHolder.weekDay5,
						groupHolder.weekDay6);
				// Listeners are recreated on every bind so that a recycled row edits the item it
				// now shows, not the one it was first built for.
				groupHolder.invalidCheck
						.setOnClickListener(new InvalidCheckListener(this,
								power));
				groupHolder.startTime.setOnClickListener(new StartTimeListener(
						this, power));
				groupHolder.endTime.setOnClickListener(new EndTimeListener(
						this, power));
				groupHolder.weekDay0.setOnClickListener(new WeekDay0Listener(
						this, power));
				groupHolder.weekDay1.setOnClickListener(new WeekDay1Listener(
						this, power));
				groupHolder.weekDay2.setOnClickListener(new WeekDay2Listener(
						this, power));
				groupHolder.weekDay3.setOnClickListener(new WeekDay3Listener(
						this, power));
				groupHolder.weekDay4.setOnClickListener(new WeekDay4Listener(
						this, power));
				groupHolder.weekDay5.setOnClickListener(new WeekDay5Listener(
						this, power));
				groupHolder.weekDay6.setOnClickListener(new WeekDay6Listener(
						this, power));
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return powerItems.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return powerItems.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder = new GroupHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_model_add_item,
						null);
				groupHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				groupHolder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				groupHolder.rightArrow = (ImageView) convertView
						.findViewById(R.id.ic_right);
				groupHolder.expandArrow = (ImageView) convertView
						.findViewById(R.id.ic_expand);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			PowerItem item = powerItems.get(groupPosition);
			if (item != null) {
				// The arrow icon follows the group's expanded state, and the right arrow is hidden
				// for every group.
				if (isExpanded) {
					groupHolder.expandArrow
							.setImageResource(R.drawable.ic_find_previous_holo_dark);
				} else {
					groupHolder.expandArrow
							.setImageResource(R.drawable.ic_find_next_holo_dark);
				}
				groupHolder.rightArrow.setVisibility(View.GONE);
				groupHolder.expandArrow.setVisibility(View.VISIBLE);
				groupHolder.checkBox.setChecked(item.isChecked());
				groupHolder.nameText.setText(item.getName());
				// Ticking a group changes that PowerItem's checked state, which saveSettings and
				// onBackKey read later.
				groupHolder.checkBox
						.setOnClickListener(new GroupCheckListener(this, item));
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ChildHolder {
			CheckBox invalidCheck;
			TextView startTime, endTime, weekDay0, weekDay1, weekDay2,
					weekDay3, weekDay4, weekDay5, weekDay6;
		}

		class GroupHolder {
			ImageView rightArrow, expandArrow;
			CheckBox checkBox;
			TextView nameText;
		}
	}

	PowerItem currentItem;

	/**
	 * Applies flags[i] to the i-th day view, so flags needs at least seven entries. A null first
	 * view skips all styling.
	 */
	public void setWeekViews(boolean flags[], TextView weekDay0,
			TextView weekDay1, TextView weekDay2, TextView weekDay3,
			TextView weekDay4, TextView weekDay5, TextView weekDay6) {
		if (weekDay0 != null) {
			setWeekStyle(flags[0], weekDay0);
			setWeekStyle(flags[1], weekDay1);
			setWeekStyle(flags[2], weekDay2);
			setWeekStyle(flags[3], weekDay3);
			setWeekStyle(flags[4], weekDay4);
			setWeekStyle(flags[5], weekDay5);
			setWeekStyle(flags[6], weekDay6);
		}
	}

	/**
	 * Enabled days get the focus colour with white text; disabled days get the bordered background
	 * and the normal text colour.
	 */
	public void setWeekStyle(boolean enable, TextView weekDay) {
		if (enable) {
			weekDay.setBackgroundResource(R.color.scene_toggle_focus);
			weekDay.setTextColor(weekDay.getResources().getColor(
					android.R.color.white));
		} else {
			weekDay.setBackgroundResource(R.drawable.scene_week_border);
			weekDay.setTextColor(weekDay.getResources().getColor(
					R.color.scene_week_normal));
		}
	}

	/**
	 * Toggles the day in the item first and then styles the view from the item's new state,
	 * keeping view and model in step. For example, a day that was off becomes on and turns
	 * focus-coloured, matching setWeekStyle.
	 */
	public void bindWeekDay(View v, int position, PowerItem item) {
		TextView weekDay = (TextView) v;
		item.toggleWeekDay(position);
		if (item.isWeekDay(position)) {
			weekDay.setBackgroundResource(R.color.scene_toggle_focus);
			weekDay.setTextColor(weekDay.getResources().getColor(
					android.R.color.white));
		} else {
			weekDay.setBackgroundResource(R.drawable.scene_week_border);
			weekDay.setTextColor(weekDay.getResources().getColor(
					R.color.scene_week_normal));
		}
	}

}
