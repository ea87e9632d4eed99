package com.sydario.view.app;

import android.content.Intent;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.utils.Utils;

/**
 * 联动添加动作：一个传感器的联动（GangedFragment 传来 device_sn、device_type、action），选择联动要执行的动作（电器按键），
 * 或进入高级设置（GangedHigh）。SelectKey 从联动进入时返回这里。
 */
public class GangedAddAction extends BaseActivity {

	@Override
	public void initData() {
		setContentView(R.layout.app_smarthhome_ganged_add_action);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("\u6dfb\u52a0\u52a8\u4f5c");
		operationBtn.setText("\u9ad8\u7ea7");
		findViewById(R.id.btn_add_actions).setOnClickListener(clickListener);
		bindClicks();
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.btn_add_actions) {
			// SelectKey posts to the linkage's endpoint when its back class is GangedActivity.
			Intent intent = new Intent(this, SelectAppliance.class).putExtras(getIntent());
			intent.putExtra("back_classname", GangedActivity.class.getName());
			Utils.startIntent(this, intent, 1);
			finish();
		} else {
			super.onViewClick(view);
		}
	}

	@Override
	public void onOperationClick() {
		Utils.startIntent(this, new Intent(this, GangedHigh.class).putExtras(getIntent()), 1);
		finish();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, GangedActivity.class, 2);
		finish();
	}
}
