package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.model.table.Door;

/**
 * One outlet channel (extra "door", from OutletActivity): its name, serial and state, and the
 * switch that turns it on or off through the controller (0x1100, answered by 0x1101). Back hands
 * the door with its state to OutletActivity through the saved intent under this class's name.
 */
public class OutletDetails extends BaseActivity {
	Door door;
	TextView statusView;
	ImageView switchIcon;

	@Override
	public void initData() {
		door = getIntent().getParcelableExtra("door");
		setContentView(R.layout.app_smarthome_outlet_details);
		initViews();
		bindClicks();
		titleName.setText(door.getName());
		DeviceController.showSn((TextView) findViewById(R.id.txt_sn), door);
		statusView = (TextView) findViewById(R.id.status);
		switchIcon = (ImageView) findViewById(R.id.ic_toggle);
		switchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendParcel(DoorParcel.switchChannel(door.getSn(), door.getPos() + 1, door.getDoorState() == 1 ? 0 : 1));
			}
		});
		showState();
	}

	void showState() {
		statusView.setText(door.getDoorState() == 1 ? "已打开" : "已关闭");
		switchIcon.setImageResource(door.getDoorState() == 1 ? R.drawable.ic_outlet_switch_focus
				: R.drawable.ic_outlet_switch);
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		int state = parcel instanceof BaseDeviceParcel
				? DoorParcel.channelState((BaseDeviceParcel) parcel, door.getSn(), door.getPos() + 1) : -1;
		if (state >= 0) {
			door.setDoorState(state);
			showState();
		}
	}

	@Override
	public void onBackKey() {
		Intent intent = new Intent();
		intent.putExtra("door", door);
		((ZZGXApplication) getApplication()).putIntent(OutletDetails.class.getName(), intent);
		finish();
	}
}
