package com.sydario.view.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.app.router.RouterBaseActivity;
import com.lorviren.view.app.router.RouterClientListActivity;
import com.lorviren.view.app.router.RouterContentFilterActivity2;
import com.lorviren.view.app.router.RouterLanActivity;
import com.lorviren.view.app.router.RouterMacFilterActivity;
import com.lorviren.view.app.router.RouterManagerActivity;
import com.lorviren.view.app.router.RouterQosActivity;
import com.lorviren.view.app.router.RouterStatusActivity;
import com.lorviren.view.app.router.RouterWanActivity2;
import com.lorviren.view.app.router.RouterWifiEntryActivity;
import com.lorviren.view.control.SocketConnection;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.net.RouterNetClient;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.LoginParcel;
import com.lorviren.view.control.smarthome.RebootDeviceParcel;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

public class MyRouter extends RouterBaseActivity {

	TextView backTitle,titleText,routerText;
	Button rightTitleButton;
	RelativeLayout deviceStateLayout,deviceManagerLayout,wanSettingLayout,
					lanSettingLayout,wirelessSettingLayout,clientListLayout,
					macFilterLayout,contentFilterLayout,qosLayout,factoryResetLayout,
					restartRouterLayout,restartSignalLayout,restartAllDeviceLayout;
	
	View.OnClickListener clickListener = new RouterClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutId=R.layout.router_main_layout_activity;
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initViews() {
		Log.d("===SocketManager.is_router_login_flag()======"+SocketManager.isConnected());
		if(!SocketManager.isConnected()){
			LoginParcel login = new LoginParcel('\u0001');
			RouterNetClient net = RouterNetClient.getInstance(this);
			login.setName(net.encode("admin"));
			login.setPassword(net.encode("admin"));
			sendParcel(login);
		}
        routerText = (TextView) findViewById(R.id.tv_router);
        backTitle=(TextView)findViewById(R.id.back_title);
		titleText=(TextView)findViewById(R.id.title_text);
		rightTitleButton=(Button)findViewById(R.id.right_title_btn);
		deviceStateLayout = (RelativeLayout)findViewById(R.id.rl_device_state);
		deviceManagerLayout= (RelativeLayout)findViewById(R.id.rl_device_manager );
		wanSettingLayout = (RelativeLayout)findViewById(R.id.rl_router_wan_mang_setting);
		lanSettingLayout= (RelativeLayout)findViewById(R.id.rl_router_Lan_mang_setting);
		wirelessSettingLayout = (RelativeLayout)findViewById(R.id.rl_wireless_setting);
		clientListLayout = (RelativeLayout)findViewById(R.id.rl_client_list);
		macFilterLayout = (RelativeLayout)findViewById(R.id.rl_mac_filter);
        contentFilterLayout = (RelativeLayout)findViewById(R.id.rl_content_filter);
        qosLayout = (RelativeLayout)findViewById(R.id.rl_qos_broadband_essure);
        factoryResetLayout = (RelativeLayout)findViewById(R.id.rl_restore_factory_settings);
        restartRouterLayout = (RelativeLayout)findViewById(R.id.rl_restart_router);
        restartSignalLayout = (RelativeLayout)findViewById(R.id.rl_restart_signal_can);
        restartAllDeviceLayout = (RelativeLayout)findViewById(R.id.rl_restart_all_device);
        setupViews();
	}
	@Override
	public void setupViews() {

		titleText.setText(getString((R.string.my_router)));
		String routerName = RouterNetClient.getInstance(this).getRouterName();
		if (!TextUtils.isEmpty(routerName)){
			routerText.setText(routerName);
		}
		backTitle.setOnClickListener(clickListener);
		deviceStateLayout.setOnClickListener(clickListener);
		deviceManagerLayout.setOnClickListener(clickListener);
		wanSettingLayout.setOnClickListener(clickListener);
		lanSettingLayout.setOnClickListener(clickListener);
		wirelessSettingLayout.setOnClickListener(clickListener);
		clientListLayout.setOnClickListener(clickListener);
		macFilterLayout.setOnClickListener(clickListener);
		contentFilterLayout.setOnClickListener(clickListener);
		qosLayout.setOnClickListener(clickListener);
		factoryResetLayout.setOnClickListener(clickListener);
		restartRouterLayout.setOnClickListener(clickListener);
		restartSignalLayout.setOnClickListener(clickListener);
		restartAllDeviceLayout.setOnClickListener(clickListener);
	}
	// Negative modes are device actions (reset / reboot), positive ones open router settings pages.
	public void openFunction( int mode ) {

		if(!SocketConnection.connected ){
			showMessage("中控主机不在线，请先连接中控主机");
			return;
		}
		int reboottype = 0;
		String msg ="";
		if(mode==-2){
			reboottype = 1;
			msg="重启中控机会导致云易控暂时失去与中控机的连接，是否确定要重启中控机？";
		}else if(mode==-3){
			reboottype = 2;
			msg="重启信号罐可能会导致云易控暂时无法控制家电，是否确定要重启信号罐？";
		}else if(mode==-4){
			reboottype = 3;
			msg="重启所有设备会导致云易控暂时失去与中控机的连接，是否确定要重启所有设备？";
		}
		if(reboottype>0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("温馨提示");
			dialog.setMessage(msg);
			dialog.setPositiveButton(getString(R.string.sure), new RebootConfirmListener(this,(byte)reboottype))
					.setNegativeButton(getString(R.string.cancel), new RebootCancelListener(this));
			dialog.create();
			dialog.show();
			return;
		}
		if (!SocketManager.isConnected()) {
			promptRouterLogin();
			return;
		}
		if (mode == -1) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("温馨提示");
			dialog.setMessage("恢复出厂设置将还原到出厂时的状态，是否真的要恢复出厂设置？");
			dialog.setPositiveButton(getString(R.string.sure), new FactoryResetConfirmListener(this))
					.setNegativeButton(getString(R.string.cancel), new RebootCancelListener(this));
			dialog.create();
			dialog.show();
		}
		else if(mode==1){
			Utils.openActivity(this, RouterStatusActivity.class, Utils.ANIM_FORWARD);
		}else if(mode==2){
			Utils.openActivity(this, RouterManagerActivity.class, Utils.ANIM_FORWARD);
		}else if(mode==3){
			Utils.openActivity(this, RouterWanActivity2.class, Utils.ANIM_FORWARD);
		}else if(mode==4){
			Utils.openActivity(this, RouterLanActivity.class, Utils.ANIM_FORWARD);
		}else if(mode==5){
			Utils.openActivity(this, RouterWifiEntryActivity.class, Utils.ANIM_FORWARD);
		}else if(mode==6){
			Utils.openActivity(this, RouterClientListActivity.class, Utils.ANIM_FORWARD);
		}else if(mode==7){
			Utils.openActivity(this, RouterMacFilterActivity.class, Utils.ANIM_FORWARD);
		}else if(mode==8){
			Utils.openActivity(this, RouterContentFilterActivity2.class, Utils.ANIM_FORWARD);
		}else if(mode==9){
			Utils.openActivity(this, RouterQosActivity.class, Utils.ANIM_FORWARD);
		}
	}
	@Override
	public void onParcelReceived(BaseParcel t) {
		try {
			if(t.getCmdType()=='\"'){
					if (t.resultCode == 0) {
						showMessage("恢复出厂设置成功");
					} else {
						showMessage("恢复出厂设置失败");
					}
			}else if(t.getCmdType()=='B'){
				RebootDeviceParcel reboot = (RebootDeviceParcel)t;
				hideProgressDialog();
				if(reboot.getResultCode()==0){
					switch (reboot.getRebootType()){
						case 1:
							showMessage("重启中控机成功");
							break;
						case 2:
							showMessage("重启信号罐成功");
							break;
						case 3:
							showMessage("重启所有设备成功");
							break;
						default:
							showMessage("重启设备成功");
							break;
					}
				}else{
					switch (reboot.getRebootType()){
						case 1:
							showMessage("重启中控机失败");
							break;
						case 2:
							showMessage("重启信号罐失败");
							break;
						case 3:
							showMessage("重启所有设备失败");
							break;
						default:
							showMessage("重启设备失败");
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void goBackToHome()
	{

		Utils.openActivity(this,ZZGX2.class,Utils.ANIM_BACK);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBackToHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
