/*
 * Connects the pull gesture on SelectMechanical's list to onLoginAction;
 * SelectMechanicalLoadCallback stops the spinner on every result it receives.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling SelectMechanical's list loads the devices again. */
class SelectMechanicalRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectMechanical mechanical;

	SelectMechanicalRefreshListener(SelectMechanical mechanical) {
		this.mechanical = mechanical;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		mechanical.onLoginAction();
	}
}
