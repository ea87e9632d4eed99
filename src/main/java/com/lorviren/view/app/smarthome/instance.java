package com.lorviren.view.app.smarthome;

import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.utils.Log;

/**
 * The learn request of RCCustomActivity2: asks the room's IR forwarder (through the controller,
 * 0x1012) to learn the next code it receives for the current key; the code comes back as 0x1013.
 */
class instance {
	final RCCustomActivity2 activity;
	SmartHomeCallback callback;

	instance(RCCustomActivity2 activity, SmartHomeCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	void startStudy(String keyName, byte codeType) {
		Log.debug("====start_study==key=" + keyName + "==code_type=" + codeType);
		activity.sendParcel(activity.rcController.irParcel('\u1012', codeType, new byte[0]));
		activity.showToast("请将遥控器对准遥控转发器，按下“" + keyName + "”键");
	}

	void release() {
		callback = null;
	}
}
