package com.sydario.view.app;

import android.view.View;

import com.app.view.R;
import com.lorviren.view.utils.Utils;

/**
 * 气感: the security menu's air-detector screen. The controller reports no air detector yet, so
 * it shows that there is none; back leads to SecurityActivity, as its sibling screens do.
 */
public class AirDetector extends BaseActivity {

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText(R.string.air_detector);
		bindClicks();
		showStatusAction(getString(R.string.request_no_data), -1);
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.back_title) {
			onBackKey();
		}
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, SecurityActivity.class, Utils.ANIM_BACK);
		finish();
	}
}
