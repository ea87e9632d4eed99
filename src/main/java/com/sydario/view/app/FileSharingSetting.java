/*
 * Settings screen for file sharing for the current user. It loads that user's FTP setting row, or
 * builds a default one, and shows the wifi-only flag and the default storage path. It saves the
 * flag whenever it is toggled, and it clears the cache through the shared CacheCleaner after the
 * user confirms. Progress paths go through sendStatus to a Handler that is dropped in onDestroy.
 * Static helpers let other screens check the stored wifi-only rule before sharing over the
 * network.
 */
package com.sydario.view.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.table.CFtpSetting;
import com.lorviren.view.model.table.FtpSetting;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.CacheCleaner;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.StorageCardUtil;
import com.lorviren.view.utils.Utils;

import java.io.File;

public class FileSharingSetting extends BaseActivity {
	
	LinearLayout wifiLayout, pathLayout, clearCacheLayout;
	TextView savePathView,clearCacheLabel, currClearView;
	CheckBox wifiCheckBox;
	FtpSetting ftpSetting;
	CFtpSetting ftpSettingDao;
	SQLiteDatabase database;
	Handler handler;
	boolean clearing;
	CacheCleaner cacheCleaner;
	/**
	 * sendStatus tags every message with this value, arg1 set to 0 and the path text in obj.
	 */
	final int msgWhat = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initData() {
		setContentView(R.layout.app_smarthome_file_sharing_setting);
		// Views can only be looked up after setContentView, so the layout must be set first.
		initViews();
	}


	@Override
	public void initViews() {
		super.initViews();
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText("设置");
		wifiLayout = (LinearLayout) findViewById(R.id.layout_wifi);
		pathLayout = (LinearLayout) findViewById(R.id.layout_path);
		clearCacheLayout = (LinearLayout) findViewById(R.id.layout_clear_cache);
		savePathView = (TextView) findViewById(R.id.save_path);
		clearCacheLabel = (TextView) findViewById(R.id.clear_cache_label);
		currClearView = (TextView) findViewById(R.id.curr_clear);
		wifiCheckBox = (CheckBox) findViewById(R.id.wifi_checkbox);
		currClearView.setText("");
		// bindClicks also creates the status handler, so sendStatus drops messages until this
		// runs.
		bindClicks();
		
		ftpSettingDao = new CFtpSetting();
		database = ZZGXApplication.getDatabase();
		// This must follow the view lookups, because loadFtpSetting ends in onExit, which writes
		// to the checkbox and the path label.
		loadFtpSetting();
		
	}
	
	public void loadFtpSetting() {
		ftpSetting = ftpSettingDao.querySetting(database, UserInfo.userId);
		// A null result means no row is stored for this user, so the default is wifi-only off and
		// enabled on.
		if(ftpSetting == null) {
			ftpSetting = new FtpSetting();
			ftpSetting.setUserId(UserInfo.userId);
			ftpSetting.setWifiOnly(false);
			ftpSetting.setEnabled(true);
		}
		// The save path is always replaced by the current default storage path rather than any
		// stored value, and null becomes an empty string.
		String path = StorageCardUtil.getDefaultStoragePath(this);
		ftpSetting.setSavePath(path != null ? path : "");
		onExit();
	}
	
	
	@Override
	public void bindClicks() {
		super.bindClicks();
		handler = new StatusHandler(this);
		wifiLayout.setOnClickListener(clickListener);
		pathLayout.setOnClickListener(clickListener);
		wifiCheckBox.setOnClickListener(clickListener);
		clearCacheLayout.setOnClickListener(clickListener);
	}
	
	public boolean isClearing() {
		return clearing;
	}

	public void setClearing(boolean clearing) {
		// This takes the same class lock as hasFtpSetting, but isClearing reads the flag without
		// it.
		synchronized(FileSharingSetting.class) {
			this.clearing = clearing;
		}
	}

	@Override
	public void onExit() {
		wifiCheckBox.setChecked(ftpSetting.isWifiOnly());
		savePathView.setText(ftpSetting.getSavePath());
	}
	
	public void saveWifiSetting() {
		// The client's wifi flag is updated only when saveSetting returns a count above zero.
		if(ftpSettingDao.saveSetting(database, ftpSetting) > 0) {
			showToast("设置成功");
			FtpClientHolder.getInstance().setWifiOnly(wifiCheckBox.isChecked());
		}else {
			showToast("设置失败");
		}
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.layout_wifi:
			// A row tap must flip the checkbox by hand, while a direct checkbox tap has already
			// toggled it, so that case only reads its state.
			wifiCheckBox.setChecked(!wifiCheckBox.isChecked());
			ftpSetting.setWifiOnly(wifiCheckBox.isChecked());
			saveWifiSetting();
			break;
		case R.id.wifi_checkbox:
			ftpSetting.setWifiOnly(wifiCheckBox.isChecked());
			saveWifiSetting();
			break;
		case R.id.layout_clear_cache:
			showConfirmDialog("是否确定清除缓存？", new ClearConfirmListener(this));
			break;
		default:
			break;
		}
	}
	
	public void startClearCache() {
		// The cleaner and its callback are attached once per activity, and start is skipped while
		// a run is still going.
		if(cacheCleaner == null) {
			cacheCleaner = CacheCleaner.getInstance();
			cacheCleaner.setCallback(new ClearCallback(this));
		}
		if(!cacheCleaner.isRunning()) {
			currClearView.setText("正在清除：");
			cacheCleaner.start(getApplicationContext());
		}
	}
	
	public void sendStatus(String text) {
		// The handler is null after onDestroy, so status sent late is dropped.
		if(handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = msgWhat;
			msg.arg1 = 0;
			msg.obj = text;
			handler.sendMessage(msg);
		}
	}

	
	/**
	 * Removes depth-first, reporting each path before deleting it and deleting the children before
	 * the folder. For folder a holding file b it sends a/b, deletes it, then sends a and deletes
	 * a. An unreadable listing counts as empty, and failed deletes are ignored.
	 */
	public void deleteRecursive(File file) {
		if(file != null && file.exists()) {
			if(file.isDirectory()) {
				File[] files = file.listFiles();
				if(files == null) {
					files = new File[0];
				}
				for (File src : files) {
					if(src.isDirectory()) {
						deleteRecursive(src);
					}else {
						sendStatus(src.getAbsolutePath());
						src.delete();
					}
				}
				sendStatus(file.getAbsolutePath());
				file.delete();
			}else{
				sendStatus(file.getAbsolutePath());
				file.delete();
			}
		}
	}

	@Override
    public void onBackKey() {
    	Utils.openActivity(FileSharingSetting.this, FileSharingActivity3.class, Utils.ANIM_BACK);
    	finish();
	}
	
	@Override
	protected void onDestroy() {
		handler = null;
		super.onDestroy();
	}

	/**
	 * 判断数据库是否存在FTP设置
	 */
	public static Boolean hasFtpSetting() {
		synchronized(FileSharingSetting.class) {
			// Returns false without a database.
			SQLiteDatabase db = ZZGXApplication.getDatabase();
			if(db != null) {
				CFtpSetting ftpSetting = new CFtpSetting();
				return ftpSetting.hasSetting(db, UserInfo.userId);
			}
		}
		return false;
	}

	/**
	 * 判断是否可以通过网络共享文件
	 *
	 */
	public static boolean canShareOverNetwork(Context con) {
		// A null context gives false, and having no stored setting gives true with no network
		// check. With wifiOnly true on mobile data: network available, !true is false, isWifi
		// false, so the result is false.
		boolean canShare = true;
		if(con == null) {
			canShare = false;
		}else{
			//有设置才查
			if(hasFtpSetting()) {
				FtpSetting setting = new CFtpSetting().querySetting(ZZGXApplication.getDatabase(), UserInfo.userId);
				canShare = NetUtils.isNetworkAvailable(con) && (!setting.isWifiOnly() || NetUtils.isWifi(con));
			}
		}
		return canShare;
	}

}
