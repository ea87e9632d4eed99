package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * The replies of the scene-switch panel v2: 256 the channels loaded, 257 a channel's links cleared,
 * 258 a channel renamed; arg1 1 done, else obj tells why not.
 */
class ReloadHandler extends Handler {
	final SceneSwitch2 scene;

	ReloadHandler(SceneSwitch2 scene) {
		this.scene = scene;
	}

	@Override
	public void handleMessage(Message msg) {
		scene.dismissLoading();
		if (msg.arg1 == 1) {
			scene.refreshList();
			if (msg.what == 257) {
				scene.showToast("删除成功");
			}
		} else if (msg.what == 256) {
			scene.showStatusAction((String) msg.obj, msg.arg2);
		} else {
			scene.showToast(msg.obj == null ? (msg.what == 257 ? "删除关联情景模式失败" : "修改名称失败") : (String) msg.obj);
		}
	}
}
