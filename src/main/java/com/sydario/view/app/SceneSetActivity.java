package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.utils.Utils;

/**
 * The settings of one scene (extra "profiles_id"), opened from the scene list's menu. While it is
 * open it is registered with the application under its class name, so the scene list reloads when
 * it comes back.
 */
public class SceneSetActivity extends BaseActivity {
	int profilesId;

	@Override
	public void initData() {
		profilesId = getIntent().getIntExtra("profiles_id", 0);
		setContentView(R.layout.app_scene_set_activity);
		((ZZGXApplication) getApplication()).addActivity(SceneSetActivity.class.getName(), this);
		initViews();
		titleName.setText(R.string.profiles);
		bindClicks();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, SceneActivity.class, Utils.ANIM_BACK);
		finish();
	}
}
