package com.lorviren.view.app.hic;

import android.os.Bundle;
import android.view.View;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.BaseActivity;

import java.util.ArrayList;

/**
 * 室外摄像机 (the menu grid's entry): the channels of the user's first outdoor camera, a page each
 * in HCHorizontalScrollView (swiped from one to the next), the camera list (operation button) and
 * the snapshots and recordings kept on the phone (HCPicList).
 */
public class HCMainActivity extends BaseActivity {
	HCHorizontalScrollView pager;
	NetClient netClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hcmain);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("室外摄像机");
		operationBtn.setText("列表");
		pager = (HCHorizontalScrollView) findViewById(R.id.layout_viewPager);
		pager.setLayouts(0, (HCRelativeLayout2) findViewById(R.id.layout_video_real),
				(HCRelativeLayout2) findViewById(R.id.layout_video_real2));
		findViewById(R.id.btn_pic).setOnClickListener(clickListener);
		bindClicks();
		onLoginAction();
	}

	/** Loads the cameras and shows the first one's channels. */
	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		netClient = HCListActivity.loadDevices(this, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				netClient = null;
				dismissLoading();
				ArrayList<HCDevice> devices = HCListActivity.readDevices(status, body);
				if (devices == null) {
					showStatusAction(getString(R.string.get_camera_list_fail), 2);
				} else if (devices.size() == 0) {
					showStatus("还没有室外摄像机，请在列表中添加");
				} else {
					hideStatus();
					HCDevice device = devices.get(0);
					pager.setVisibility(View.VISIBLE);
					pager.setData(0, device.getName(), 1, device.getChannelNums(), 1, device.getFrameFlag());
				}
			}
		});
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		if (view.getId() == R.id.btn_pic) {
			Utils.openActivity(this, HCPicList.class, Utils.ANIM_FORWARD);
			finish();
		}
	}

	/** The camera list. */
	@Override
	public void onOperationClick() {
		Utils.openActivity(this, HCListActivity.class, Utils.ANIM_FORWARD);
		finish();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (netClient != null) {
			netClient.cancel();
		}
		if (pager.getVisibility() == View.VISIBLE) {
			pager.releaseCurrentPage();
		}
		super.onDestroy();
	}
}
