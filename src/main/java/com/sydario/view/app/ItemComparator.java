package com.sydario.view.app;

import java.util.Comparator;

/**
 * Order of the accounts I have authorised: by user name.
 */
class ItemComparator implements Comparator<AuthorizatedItem> {
	final AthorizationActivity owner;

	ItemComparator(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public int compare(AuthorizatedItem a, AuthorizatedItem b) {
		return String.valueOf(a.getTitle()).compareTo(String.valueOf(b.getTitle()));
	}
}
