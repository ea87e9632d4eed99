/*
 * Shows and saves the WAN settings. Three tabs pick the connection type; the PPPoE page lives in
 * PPPOEFragment and the static fields in this layout. Save sends the type, the PPPoE values and
 * the four static values as one kind '3' list, which the answer fills back in.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

/**
 * WAN settings ('3'): connection type (0 PPPoE, 1 DHCP, 2 static), then the PPPoE values (see
 * PPPOEFragment.getValues) and the static address, mask, gateway and DNS server.
 */
public class RouterWanActivity2 extends RouterBaseActivity {
	/**
	 * The connection type shown, 0 to 2; it indexes TABS and PAGES alike.
	 */
	int type;
	PPPOEFragment pppoeFragment = new PPPOEFragment();
	DHCPFragment dhcpFragment = new DHCPFragment();
	static final int[] TABS = { R.id.txt_pppoe_router, R.id.txt_dynamic_router, R.id.txt_static_router };
	static final int[] PAGES = { R.id.lay_pppoe, R.id.lay_dhcp, R.id.lay_static };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_wan_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.router_wan_mang_setting);
		getSupportFragmentManager().beginTransaction().add(R.id.lay_pppoe, pppoeFragment)
				.add(R.id.lay_dhcp, dhcpFragment).commit();
		// Runs the add at once, so the fragments are attached before the first answer reaches
		// pppoeFragment.show.
		getSupportFragmentManager().executePendingTransactions();
		bindClicks(R.id.txt_pppoe_router, R.id.txt_dynamic_router, R.id.txt_static_router, R.id.save_btn);
		// PPPoE is shown until the router's answer picks the type.
		showType(0);
		loadSettings('3');
	}

	void showType(int type) {
		this.type = type;
		for (int i = 0; i < PAGES.length; i++) {
			findViewById(PAGES[i]).setVisibility(i == type ? View.VISIBLE : View.GONE);
			findViewById(TABS[i]).setBackgroundResource(i == type ? R.drawable.corners_bg_green : R.drawable.corners_bg_gray);
		}
	}

	@Override
	public void onViewClick(View view) {
		for (int i = 0; i < TABS.length; i++) {
			if (view.getId() == TABS[i]) {
				showType(i);
				return;
			}
		}
		if (view.getId() != R.id.save_btn) {
			super.onViewClick(view);
		} else if (type == 2 && getInput(R.id.st_ip).length() == 0) {
			showMessage(getString(R.string.router_wan_err_null_static_ip));
		} else if (type == 2 && getInput(R.id.st_mask).length() == 0) {
			showMessage(getString(R.string.router_wan_err_null_static_mask));
		} else if (type == 2 && getInput(R.id.st_gateway).length() == 0) {
			showMessage(getString(R.string.router_wan_err_null_static_gateway));
		} else {
			String[] pppoe = pppoeFragment.getValues();
			String[] values = new String[1 + pppoe.length + 4];
			values[0] = String.valueOf(type);
			System.arraycopy(pppoe, 0, values, 1, pppoe.length);
			// Static values follow the PPPoE ones. With seven PPPoE values they sit at indexes 8
			// to 11, where the answer is read.
			int at = 1 + pppoe.length;
			values[at] = getInput(R.id.st_ip);
			values[at + 1] = getInput(R.id.st_mask);
			values[at + 2] = getInput(R.id.st_gateway);
			values[at + 3] = getInput(R.id.st_dns);
			saveSettings('3', values);
		}
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '3')) {
			return;
		}
		SettingsParcel wan = (SettingsParcel) parcel;
		// The leading 0 makes an empty type 0, and % 3 keeps it a tab index: "2" gives 2, "4"
		// gives 1.
		showType(Integer.parseInt("0" + wan.get(0)) % 3);
		pppoeFragment.show(wan);
		setText(R.id.st_ip, wan.get(8));
		setText(R.id.st_mask, wan.get(9));
		setText(R.id.st_gateway, wan.get(10));
		setText(R.id.st_dns, wan.get(11));
	}
}
