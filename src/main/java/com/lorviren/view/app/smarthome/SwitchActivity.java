/*
 * Lists every way of each switch the controller returns as its own row and keeps the rows in step
 * with device reports. initData sets up the list and a DeviceController, then onLoginAction asks
 * for the devices of the types in types. onListLoaded expands them with rows() and gives them to
 * the adapter, which calls back into getView. A toggle tap only sends a command, and
 * onParcelReceived sets the new state when a report matches a row's serial number and way.
 * Subclasses can change types, title and rows().
 */
package com.lorviren.view.app.smarthome;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.BaseActivity;
import com.sydario.view.app.ControllerListener;
import com.sydario.view.app.DeviceController;
import com.sydario.view.app.SingleSwitchDetail;

import java.util.ArrayList;

/**
 * The wall switches of the home (menu grid's on/off entry): device types 1 to 12, of one, two or
 * three ways (1/7/10, 2/8/11, 3/9/12), and the single-fire switches 80 to 82 (one to three ways),
 * one row per way. Its switch turns the way on or off through the controller (0x1100 command 1,
 * [way, state]); the device's report (0x1101) updates the row. A tap on a single-fire way opens
 * its timer (SingleSwitchDetail). CurtainActivity lists the curtains the same way.
 */
public class SwitchActivity extends BaseActivity implements GenericAdapter.ItemBinder,
		AdapterView.OnItemClickListener, ControllerListener<Door> {
	/**
	 * These comma-separated device types are passed to loadDevices, so a subclass that sets other
	 * types reuses this screen.
	 */
	protected String types = "1,2,3,4,5,6,7,8,9,10,11,12,80,81,82";
	protected int title = R.string.on_off;
	protected ListView listView;
	protected ArrayList<Door> rows = new ArrayList<Door>();
	protected GenericAdapter<Door> adapter;
	protected DeviceController controller;
	protected LayoutInflater inflater;

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
		bindClicks();
		titleName.setText(title);
		// The title bar's action button is hidden but keeps its space, because it is INVISIBLE,
		// not GONE.
		operationBtn.setVisibility(View.INVISIBLE);
		inflater = LayoutInflater.from(this);
		listView = ((PullToRefreshListView) findViewById(R.id.listView)).getRefreshableView();
		adapter = new GenericAdapter<Door>(this, rows, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		controller = new DeviceController(this, this);
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		controller.loadDevices(types, 0);
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		dismissLoading();
		// Any status other than 1 is an error, and rows keeps its old contents.
		if (status != 1) {
			showLoadError(status, msg);
			return;
		}
		// rows is replaced, so getView and onParcelReceived read the new list once setData has it.
		rows = rows(list);
		// An empty result still reaches setData, so the old rows disappear behind the no-data
		// status.
		if (rows.isEmpty()) {
			showStatusAction(getString(R.string.request_no_data), 0);
		}
		adapter.setData(rows);
	}

	/** the rows of the devices listed: one a way */
	protected ArrayList<Door> rows(ArrayList<Door> list) {
		ArrayList<Door> ways = new ArrayList<Door>();
		for (Door door : list) {
			// Way count: types 80 and up give type minus 79 (80 gives 1, 82 gives 3). Other types
			// repeat 1, 2, 3 every three types, so type 8 gives (8-1)%3+1 = 2, and type 4 gives 1.
			int count = door.getType() >= 80 ? door.getType() - 79 : (door.getType() - 1) % 3 + 1;
			for (int way = 1; way <= count; way++) {
				// There is one row object per way, each with its own channel number and that way's
				// state read from the device.
				Door row = door.copy();
				row.setChannel(way);
				row.setDoorState(door.wayState(way));
				ways.add(row);
			}
		}
		return ways;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_smarthome_switch_item, null);
		}
		// This is final so the listener, made anew on each bind, acts on the row shown now even
		// when the view is recycled.
		final Door way = rows.get(position);
		((ImageView) convertView.findViewById(R.id.ic)).setImageResource(R.drawable.ic_main_panel);
		((TextView) convertView.findViewById(R.id.title)).setText(way.getName() + " " + way.getChannel() + "路");
		((TextView) convertView.findViewById(R.id.status)).setText(way.getDoorState() == 1 ? "已打开" : "已关闭");
		ImageView toggle = (ImageView) convertView.findViewById(R.id.ic_toggle);
		toggle.setImageResource(way.getDoorState() == 1 ? R.drawable.ic_outlet_switch_focus : R.drawable.ic_outlet_switch);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the opposite of the shown state, so 1 sends 0. The icon stays until a
				// report updates the row.
				sendParcel(DoorParcel.switchChannel(way.getSn(), way.getChannel(), way.getDoorState() == 1 ? 0 : 1));
			}
		});
		convertView.findViewById(R.id.edit_btn).setVisibility(View.GONE);
		convertView.findViewById(R.id.delete_btn).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		// Only device parcels can carry way states; other parcels are ignored.
		if (!(parcel instanceof BaseDeviceParcel)) {
			return;
		}
		for (Door way : rows) {
			// A negative state leaves this row unchanged, so one report can update any number of
			// ways.
			int state = DoorParcel.channelState((BaseDeviceParcel) parcel, way.getSn(), way.getChannel());
			if (state >= 0) {
				way.setDoorState(state);
				// This may run once per matching row, and every row is still checked.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Door way = (Door) parent.getItemAtPosition(position);
		// Only single-fire ways (type 80 and above) open a timer screen; taps on other rows do
		// nothing.
		if (way != null && way.getType() >= 80) {
			Intent intent = new Intent(this, SingleSwitchDetail.class);
			intent.putExtra("device_sn", way.getSn());
			intent.putExtra("device_type", way.getType());
			intent.putExtra("device_name", way.getName());
			// route_index takes getPos, while the way shown in the row is getChannel.
			intent.putExtra("route_index", way.getPos());
			Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		}
	}

	@Override
	public void onBackKey() {
		// Back opens the home screen ZZGX2 and finishes this one, whichever screen opened it.
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The null check and reset let onDestroy run twice or before initData without failing.
		if (controller != null) {
			controller.release();
			controller = null;
		}
		super.onDestroy();
	}
}
