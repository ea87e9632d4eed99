package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

/**
 * The host menu's rows: settings pages 1-9 (status, device manager, WAN, LAN, Wi-Fi, clients, MAC
 * filter, content filter, QoS) and device actions -1 to -4 (factory reset, reboot the controller,
 * the signal can, all devices); the back title goes home.
 */
class RouterClickListener implements View.OnClickListener {
	final MyRouter activity;

	RouterClickListener(MyRouter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_title:
			activity.goBackToHome();
			break;
		case R.id.rl_device_state:
			activity.openFunction(1);
			break;
		case R.id.rl_device_manager:
			activity.openFunction(2);
			break;
		case R.id.rl_router_wan_mang_setting:
			activity.openFunction(3);
			break;
		case R.id.rl_router_Lan_mang_setting:
			activity.openFunction(4);
			break;
		case R.id.rl_wireless_setting:
			activity.openFunction(5);
			break;
		case R.id.rl_client_list:
			activity.openFunction(6);
			break;
		case R.id.rl_mac_filter:
			activity.openFunction(7);
			break;
		case R.id.rl_content_filter:
			activity.openFunction(8);
			break;
		case R.id.rl_qos_broadband_essure:
			activity.openFunction(9);
			break;
		case R.id.rl_restore_factory_settings:
			activity.openFunction(-1);
			break;
		case R.id.rl_restart_router:
			activity.openFunction(-2);
			break;
		case R.id.rl_restart_signal_can:
			activity.openFunction(-3);
			break;
		case R.id.rl_restart_all_device:
			activity.openFunction(-4);
			break;
		default:
			break;
		}
	}
}
