package com.sydario.view.app;

import com.lorviren.view.model.table.User;

/**
 * Gathers the selected accounts of AuthoredActivity as userid_f_json, e.g.
 * [{"userid_f":"3"},{"userid_f":"9"}], and hands it to the delete call. With none selected the
 * screen is no longer busy and nothing is sent.
 */
class DeleteAllTask extends Thread {
	final AuthoredActivity owner;

	DeleteAllTask(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		StringBuilder sb = new StringBuilder("[");
		for (User user : owner.users) {
			if (user.isSelected()) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append("{\"userid_f\":\"").append(user.getId()).append("\"}");
			}
		}
		if (sb.length() == 1) {
			owner.busy = false;
			return;
		}
		final String json = sb.append(']').toString();
		owner.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.deleteAuthorization(json);
			}
		});
	}
}
