package com.sydario.view.app;

import com.lorviren.view.model.table.User;

import java.util.ArrayList;

/** Marks every account of AuthoredActivity as selected or not, as allSelected says, and redraws. */
class SelectAllTask extends Thread {
	final AuthoredActivity owner;

	SelectAllTask(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ArrayList<User> users = owner.users;
		if (users != null) {
			for (User user : users) {
				user.setSelected(owner.allSelected);
			}
		}
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(owner.msgRefresh);
		}
	}
}
