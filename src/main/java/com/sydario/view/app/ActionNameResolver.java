package com.sydario.view.app;

/** The action name of a way of a device with channels (an outlet 0x42-0x46): "第一路"... */
class ActionNameResolver {
	static final String[] WAYS = { "第一路", "第二路", "第三路", "第四路", "第五路", "第六路" };

	static String getActionName(int deviceType, int channel) {
		int pos = channel > 0 ? channel - 1 : 0;
		return pos < WAYS.length && pos < deviceType - 0x40 ? WAYS[pos] : null;
	}
}
