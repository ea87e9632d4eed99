/*
 * Frees the owner's delete slot and busy flag before anything else, then lets
 * RoleNetCallback.succeeded judge the reply and show the failure text. On success it drops the
 * row, calls onExit and confirms by toast.
 */
package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;

/**
 * Reply of delete_meauth: status 1 takes the account off the list.
 */
class CancelAuthCallback implements NetClient.NetResponseCallback {
	final AthorizationActivity owner;
	final AuthorizatedItem item;

	CancelAuthCallback(AthorizationActivity owner, AuthorizatedItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onResponse(int status, String body) {
		owner.deleteClient = null;
		owner.busy = false;
		if (!RoleNetCallback.succeeded(owner, status, body, "取消授权失败，请稍后再试")) {
			return;
		}
		owner.items.remove(item);
		owner.onExit();
		owner.showToast("已取消对" + item.getTitle() + "的授权");
	}
}
