/*
 * Stores the toggle's new position in its ActionItem's on flag, which SelectSwitchItemBinder uses
 * to set the toggle on the next bind.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.utils.Log;

class SelectSwitchToggleListener implements ToggleCallback {

	final SelectSwitchItemBinder  viewFactory;
	private final SelectSwitchAction.ActionItem item;
	
	SelectSwitchToggleListener( final SelectSwitchItemBinder  viewFactory,final SelectSwitchAction.ActionItem item){
		this.viewFactory=viewFactory;
		this.item=item;
	}
	/**
	 * The outlet-index form is ignored.
	 */
	@Override
	public void onClick(boolean flag, int outlet_idx) {

	}

	@Override
	public void onClick(boolean flag) {
		Log.debug("====flag===" + flag);
		item.setOn(flag);
	}

}
