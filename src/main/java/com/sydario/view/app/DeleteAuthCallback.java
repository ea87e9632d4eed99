/*
 * Handles the reply to deleting authorized accounts. It first clears the pending client and the
 * busy flag, then on success removes every selected user from AuthoredActivity's list and calls
 * onExit.
 */
package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.User;

import java.util.Iterator;

/** Reply of delete_authmelist: status 1 takes the selected accounts off the list. */
class DeleteAuthCallback implements NetClient.NetResponseCallback {
	final AuthoredActivity owner;

	DeleteAuthCallback(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int status, String body) {
		owner.deleteClient = null;
		owner.busy = false;
		if (!RoleNetCallback.succeeded(owner, status, body, "删除失败，请稍后再试")) {
			return;
		}
		// Removal goes through the iterator so users can be dropped during the loop.
		for (Iterator<User> it = owner.users.iterator(); it.hasNext();) {
			if (it.next().isSelected()) {
				it.remove();
			}
		}
		owner.onExit();
	}
}
