/*
 * Controls one curtain passed in as the "door" extra. The three buttons and the seek bar's release
 * all call send, which builds a 0x1100 DoorParcel with command 3 and a two-byte payload of action
 * and percentage. onParcelReceived keeps only 0x1101 parcels carrying this curtain's serial and
 * moves the seek bar to the reported position.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.model.table.Door;

/**
 * One curtain (extra "door"): open, close, stop, or drive it to a percentage (seek bar). Each goes
 * to the controller as 0x1100 command 3 with [action (1 open, 2 close, 3 stop, 4 to the
 * percentage), percentage]; the curtain reports (0x1101) [action, position] and the screen shows
 * the position.
 */
public class CurtainDetails extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	static final byte OPEN = 1, CLOSE = 2, STOP = 3, TO_PERCENT = 4;
	Door door;
	SeekBar seekBar;
	TextView positionView;

	@Override
	public void initData() {
		door = getIntent().getParcelableExtra("door");
		setContentView(R.layout.app_smarthome_curatin_details);
		initViews();
		bindClicks();
		titleName.setText(door.getName());
		DeviceController.showSn((TextView) findViewById(R.id.txt_sn), door);
		positionView = (TextView) findViewById(R.id.seekValue);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.open_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.pause_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any id other than open or close sends STOP, and the buttons always send 0 as the
		// percentage.
		send(id == R.id.open_btn ? OPEN : id == R.id.close_btn ? CLOSE : STOP, 0);
	}

	void send(byte action, int percent) {
		DoorParcel parcel = new DoorParcel('\u1100');
		parcel.setSn(door.getSn());
		parcel.setCmd((byte) 3);
		// Progress never exceeds 100 (setMax), so casting it to byte keeps its value.
		parcel.setData(new byte[] { action, (byte) percent });
		sendParcel(parcel);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// A command goes out only when the drag ends, one per drag; onProgressChanged sends
		// nothing.
		send(TO_PERCENT, bar.getProgress());
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (parcel.getCmdType() != '\u1101') {
			return;
		}
		BaseDeviceParcel reply = (BaseDeviceParcel) parcel;
		byte[] data = reply.getData();
		if (!door.getSn().equalsIgnoreCase(reply.getSn())) {
			return;
		}
		// A reply for this curtain with a status other than 1, no data, or not exactly two bytes
		// is treated as no response.
		if (reply.getStatus() != 1 || data == null || data.length != 2) {
			showToast("窗帘没有响应");
			return;
		}
		// data[1] is the position: the reply [4, 60] sets the bar to 60 and shows 打开位置：60%.
		seekBar.setProgress(data[1]);
		positionView.setText("打开位置：" + data[1] + "%");
	}

	@Override
	public void onBackKey() {
		finish();
	}
}
