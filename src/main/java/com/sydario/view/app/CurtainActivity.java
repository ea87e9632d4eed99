package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.app.smarthome.SwitchActivity;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * The curtains of the home (menu grid's curtain entry): device types 35, 33 and 34, listed as
 * the wall switches are. A tap opens the curtain's controls (CurtainDetails).
 */
public class CurtainActivity extends SwitchActivity {

	public CurtainActivity() {
		types = "35,33,34";
		title = R.string.curtain;
	}

	@Override
	protected ArrayList<Door> rows(ArrayList<Door> list) {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_smarthome_curtain_item, null);
		}
		Door curtain = rows.get(position);
		((ImageView) convertView.findViewById(R.id.ic)).setImageResource(R.drawable.ic_main_curtain);
		((TextView) convertView.findViewById(R.id.title)).setText(curtain.getName());
		DeviceController.showSn((TextView) convertView.findViewById(R.id.txt_sn), curtain);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Door curtain = (Door) parent.getItemAtPosition(position);
		if (curtain != null) {
			Utils.startIntent(this, new Intent(this, CurtainDetails.class).putExtra("door", curtain), Utils.ANIM_FORWARD);
		}
	}

	/** a curtain's reports are shown on its own screen */
	@Override
	public void onParcelReceived(BaseParcel parcel) {
	}
}
