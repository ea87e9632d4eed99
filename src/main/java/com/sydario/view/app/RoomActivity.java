/*
 * Shows the family's rooms in a two-column pull-to-refresh grid and lets the user add, rename or
 * delete them. Startup runs initData, then initViews, which wires the grid, creates the
 * RoomLoader, starts a load and binds the title buttons; onExit renders whatever list is in rooms.
 * An operation popup offers rename and delete. onReload builds the add-or-rename dialog according
 * to mode and editingRoom. submitRoom and deleteRoom send requests through NetClient, each with
 * its own result listener. IconAdapter feeds that dialog's endless icon gallery, which wraps
 * around a fixed list of icon names.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.SmartHomeClient;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RoomActivity extends BaseActivity {

	PullToRefreshGridView refreshGrid;

	GridView gridView;

	GenericAdapter<Room> roomAdapter;

	ArrayList<Room> rooms;

	LayoutInflater inflater;

	/**
	 * Receives the choice picked in the rename/delete popup built by showOperationDialog.
	 */
	OperationListener operationCallback = new RoomOperationListener(this);

	OperationListAdapter operationAdapter;

	NetClient addClient;

	NetClient deleteClient;

	Handler handler;

	RoomLoader loader;

	/**
	 * Endpoint for deleteRoom; only the room id is sent.
	 */
	final String deleteUrl = AppConfig.baseUrl + "app-json/app_del_roominfo";

	/**
	 * Written into the name field when the dialog opens in add mode, so the field starts empty.
	 */
	final String emptyText = "";

	/**
	 * Endpoint that submitRoom uses for both adding and renaming; the two differ only by the extra
	 * room_id parameter.
	 */
	final String addUrl = AppConfig.baseUrl + "app-json/app_add_roominfo";

	final int codeA = 0x82, codeB = 0x8C, codeC = 0x96, codeD = 0xA0, codeE = 0xAA, codeF = 0xB4;

	boolean hasLoaded;

	/**
	 * Dialog mode read by onReload and submitRoom: 0 opens the add form, 1 opens the rename form.
	 */
	byte mode = 0;

	/**
	 * When blank, submitRoom fills this with the first icon name from IconAdapter.
	 */
	String defaultIcon;

	int selectedIndex = -1;

	EditText nameInput;

	OperationPopup operationDialog;

	/**
	 * Room that onReload's dialog edits; in rename mode it must be non-null, because its name is
	 * read into the input.
	 */
	Room editingRoom;

	/**
	 * Passed to the RoomLoader created in onReady, so it must exist before onReady runs.
	 */
	ControllerListener<Room> roomCallback = new RoomLoadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		setContentView(R.layout.app_smarthome_gridview);
		// initViews must run after setContentView, because it looks up the grid and title views in
		// this layout.
		initViews();
	}

	View.OnClickListener clickListener5 = new ClickListenerFactory(this);

	@Override
	public void initViews() {
		super.initViews();
		initGridView();
		// onReady comes before bindClicks because it creates the loader and starts the first load
		// right away.
		onReady();
		bindClicks();
		Log.record(getApplicationContext(), RoomActivity.class.getName(), "房间界面", "进入房间界面", null);
	}

	public void initGridView() {
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.gridView);
		refreshGrid.setScrollingWhileRefreshingEnabled(true);
		refreshGrid.setOnRefreshListener(new GridRefreshListener(this));
		gridView = refreshGrid.getRefreshableView();

		gridView.setFadingEdgeLength(0);
		gridView.setFastScrollEnabled(false);
		gridView.setVerticalFadingEdgeEnabled(false);
	}

	@Override
	public void onReady() {
		// The loader must exist before onLoginAction, which onReady calls a few lines below.
		loader = new RoomLoader(this, roomCallback);
		titleName.setText(R.string.room);
		// When both the local and the remote connection flags are false, a bottom offline notice
		// is shown, but loading still starts.
		if (!SmartHomeClient.localOnline && !SmartHomeClient.remoteOnline)
			showBottomBar(getString(R.string.cc_off_line));
		if (inflater == null)
			inflater = LayoutInflater.from(this);
		onLoginAction();
	}

	@Override
	public void bindClicks() {
		handler = new RoomHandler(this);
		backTitle.setOnClickListener(clickListener5);
		operationBtn.setOnClickListener(clickListener5);
		onInitView();
	}

	@Override
	public void onNetworkRestored(Context ctx, Intent i) {
		super.onNetworkRestored(ctx, i);
		// A restored network triggers a full reload only while no successful load has been
		// recorded.
		if (!hasLoaded)
			onLoginAction();
	}

	@Override
	public void onReconnect() {
		// Forces add mode, so the dialog that onReload opens is the add form and not a rename
		// form.
		mode = 0;
		onReload();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onExit() {
		// A null list is treated as empty, so the adapter and the size check below always get a
		// list.
		if (rooms == null)
			rooms = new ArrayList<Room>(0);
		if (rooms.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			hideStatus();
		} else
			showStatusAction(getString(R.string.request_no_data), 0);
		Log.debug("========datas==" + rooms);
		// The adapter and grid settings are set up once; later calls only hand the adapter the new
		// list.
		if (roomAdapter == null) {
			roomAdapter = new GenericAdapter<Room>(this, rooms, new RoomAdapterListener(this));
			gridView.setNumColumns(2);
			gridView.setClickable(true);
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setPadding(0, 0, 0, 0);
			gridView.setAdapter(roomAdapter);
			gridView.setSelector(android.R.color.transparent);
			gridView.setOnItemClickListener(new GridItemClickListener(this));
			gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
		} else
			roomAdapter.setData(rooms);
	}

	public void selectRoom(int position) {
		// position must be a valid index into rooms, or get throws.
		Room r = rooms.get(position);
		if (r != null) {
			int i = 0;
			int l = rooms.size();
			// clear the previous selection, only one room is selected at a time
			for (; i < l; i++) {
				// The loop stops at the first selected room, which is enough while selectRoom is
				// the only place that sets selection.
				if (rooms.get(i).isSelected()) {
					rooms.get(i).setSelected(false);
					break;
				}
			}
			r.setSelected(true);
			roomAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		loader.load(true);
	}

	@Override
	public void checkActive() {
		loader.load(false);
	}

	public void dismissOperation() {
		if (operationDialog != null)
			operationDialog.dismiss();
	}

	public void showOperationDialog() {
		dismissDialog();
		// The popup and its list adapter are built lazily on first use and then reused, so the
		// option list is fixed at two entries: rename and delete.
		if (operationDialog == null) {
			operationDialog = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
			View v = operationDialog.contentView;
			ListView listView = (ListView) v.findViewById(R.id.listview);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			cancel.setOnClickListener(new CancelClickListener2(this));
			ArrayList<String> names = new ArrayList<String>(4);
			names.add(getString(R.string.change_name));
			names.add(getString(R.string.delete));
			operationAdapter = new OperationListAdapter(this, listView, names, operationCallback);
		}
		// Anchored to the page root and pinned to the bottom centre.
		operationDialog.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onReload() {
		// The room is captured before the dialog is built, so the sure listener keeps the room
		// that was current when the dialog opened.
		Room r = editingRoom;
		dismissDialog();
		dialogBuilder = new AlertDialog.Builder(this);
		View v = inflater.inflate(R.layout.app_room_add_or_change_info, null);
		dialogBuilder.setView(v);
		nameInput = (EditText) v.findViewById(R.id.name);
		TextView err = (TextView) v.findViewById(R.id.err);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView inputHint = (TextView) v.findViewById(R.id.input_hint);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		Button sure = (Button) v.findViewById(R.id.sure);

		inputHint.setVisibility(View.GONE);

		Gallery gallery = (Gallery) v.findViewById(R.id.gallery);
		IconAdapter iconAdapter = new IconAdapter();
		gallery.setAdapter(iconAdapter);
		// A null or unknown icon name maps to index 0, the first icon.
		int index = iconAdapter.indexOfIcon(r != null ? r.getIcon() : null);
		int wrapIndex = iconAdapter.findIconPosition(index);
		// The adapter highlight and the gallery selection get the same wrapped position, so the
		// selected item is drawn enlarged.
		iconAdapter.setSelectedIcon(wrapIndex);
		gallery.setSelection(wrapIndex);
		gallery.setOnItemSelectedListener(new IconSelectedListener(this, iconAdapter));
		if (mode == 1) {
			title.setText(R.string.room_change_name_title);
			inputHint.setVisibility(View.VISIBLE);
		} else {
			title.setText(R.string.add_room);
			nameInput.setHint(R.string.warm_input_hint);
		}
		err.setVisibility(View.GONE);
		cancel.setOnClickListener(new DialogCancelListener2(this));
		sure.setOnClickListener(new DialogSureListener(this, err, r));
		dialogBuilder.setCancelable(false);
		dialog = dialogBuilder.create();
		// In rename mode r.getName() is called, so editingRoom being null here throws.
		if (mode == 0)
			nameInput.setText(emptyText);
		else
			nameInput.setText(r.getName());
		dialog.show();
	}

	public void submitRoom(Room r, int position, String icon, String name) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String url = addUrl;
		// In both modes the request goes to addUrl; rename mode only adds the room_id parameter.
		if (mode == 0)
			showLoadingMessage(getString(R.string.adding));
		else {
			showLoadingMessage(getString(R.string.changing));
			url = addUrl;
			params.add(new BasicNameValuePair("room_id", r.getId() + ""));
		}
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("room_name", name));
		if (defaultIcon == null || defaultIcon.trim().length() == 0) {
			IconAdapter adapter = new IconAdapter();
			defaultIcon = (String) adapter.getItem(0);
		}
		params.add(new BasicNameValuePair("icon", icon));
		// Any earlier add/rename client is cancelled and dropped before a new one is created for
		// this request.
		if (addClient != null) {
			addClient.cancel();
			addClient = null;
		}
		Log.record(getApplicationContext(), RoomActivity.class.getName(), "房间界面", mode == 0 ? "请求添加房间" : "请求修改房间名称", "房间名称：" + name + ";房间图标：" + icon);
		Log.debug("=====params====" + params);
		// position, room, name and icon go to the result listener, which gets them along with the
		// server reply.
		addClient = new NetClient(this, url, new AddRoomResultListener(this, position, r, name, icon), params);
	}

	public void deleteRoom(Room r) {
		Log.record(getApplicationContext(), RoomActivity.class.getName(), "房间界面", "请求删除房间", "房间id:" + r.getId());
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("room_id", r.getId() + ""));
		showLoadingMessage(getString(R.string.deleting));
		// Unlike submitRoom, any earlier deleteClient is not cancelled first.
		deleteClient = new NetClient(this, deleteUrl, new DeleteRoomResultListener(this, r), params);
	}

	@Override
	public void onData(Object data) {
		((Boolean) data).booleanValue();
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), RoomActivity.class.getName(), "房间界面", "退出房间界面", null);
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled and the loader released before the fields are nulled and
		// super.onDestroy runs.
		if (roomAdapter != null)
			roomAdapter = null;
		if (rooms != null)
			rooms.clear();
		if (addClient != null)
			addClient.cancel();
		addClient = null;
		if (deleteClient != null)
			deleteClient.cancel();
		if (loader != null) {
			loader.release();
			loader = null;
		}

		deleteClient = null;
		dismissOperation();
		dismissDialog();
		rooms = null;
		inflater = null;
		handler = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public class ItemHolder {
		ImageView icon;

		TextView name, status;

		LinearLayout container;
	}

	class RoomItemHolder {

		ImageView icon;

		TextView title;

		RelativeLayout container;
	}

	class IconAdapter extends BaseAdapter {

		String[] iconNames = { "ic_room_parlour", "ic_room_master_bedroom", "ic_room_nursery", "ic_room_bedroom", "ic_room_elderly", "ic_room_schoolroom", "ic_room_restaurant", "ic_room_kitchen", "ic_room_balcony", "ic_room_bathroom", "ic_room_toilet", "ic_room_rumpus", "ic_room_bar", "ic_room_stroeroom", "ic_room_maidroom", "ic_room_washing" };

		int iconTotal = iconNames.length;

		int iconCount;

		class IconHolder {

			ImageView icon;
		}

		// Finds the gallery position nearest below the middle that shows the given icon index.
		public int findIconPosition(int position) {
			// getCount is Integer.MAX_VALUE, so center is 1073741823, and 1073741823 % 16 is 15;
			// for icon index 0 the loop steps down 15 times to 1073741808.
			int center = getCount() / 2;
			int pos = wrapPosition(center);
			// Terminates only for a position in the range 0 to iconTotal-1, which indexOfIcon
			// always returns.
			while (pos != position) {
				pos = wrapPosition(--center);
			}
			return (center) < 0 ? 0 : center;
		}

		public void setSelectedIcon(int position) {
			// Stores the gallery position that getView draws as selected, not an icon count.
			iconCount = position;
		}

		public int indexOfIcon(String name) {
			if (name != null) {
				int i = 0;
				int length = iconNames.length;
				for (; i < length; i++) {
					if (iconNames[i].equals(name))
						return i;
				}
			}
			return 0;
		}

		public int wrapPosition(int position) {
			// Maps any non-negative gallery position onto an index in iconNames; for example,
			// position 17 gives 1.
			return position % iconTotal;
		}

		// Endless gallery: positions wrap around the icon list.
		@Override
		public int getCount() {
			// A huge count lets the gallery scroll in either direction; getItem and getView wrap
			// each position back into the icon list.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			int index = position % iconNames.length;
			return iconNames[index];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call but is replaced by the tagged one when a view
			// is recycled.
			IconHolder holder = new IconHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_select_ico_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.ico);
				convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView.setTag(holder);
			} else
				holder = (IconHolder) convertView.getTag();
			// Only the position stored by setSelectedIcon gets the highlight background and the
			// focus size; every other item gets a transparent background and the fade size.
			if (iconCount == position) {
				Log.debug("====true============");
				holder.icon.setBackgroundResource(R.drawable.app_select_ico_bg);
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.appliance_add_ico_focus_size), (int) getResources().getDimension(R.dimen.appliance_add_ico_focus_size)));
			} else {
				holder.icon.setBackgroundResource(android.R.color.transparent);
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.appliance_add_ico_fade_size), (int) getResources().getDimension(R.dimen.appliance_add_ico_fade_size)));
			}
			int pos = wrapPosition(position);
			// The drawable is looked up by icon name, with ic_room_parlour's id passed as the
			// second argument.
			int iconId = Utils.getDrawableId(iconNames[pos], R.drawable.ic_room_parlour);
			holder.icon.setImageResource(iconId);

			return convertView;
		}
	}

	class ButtonHolder {

		Button button;
	}
}
