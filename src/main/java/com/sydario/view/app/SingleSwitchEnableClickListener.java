/*
 * On click, flips detail.enableCheckBox back when canOperate(false) refuses, undoing the toggle;
 * otherwise it saves the task for the current routeIndex through saveTask.
 */
package com.sydario.view.app;

import android.view.View;

class SingleSwitchEnableClickListener implements View.OnClickListener {


	final  SingleSwitchDetail detail;
	
	SingleSwitchEnableClickListener( final SingleSwitchDetail detail){
		this.detail=detail;
	}
	
	@Override
	public void onClick(View v) {
		if (!detail. canOperate(false)) {
			detail. enableCheckBox
					.setChecked(detail.enableCheckBox.isChecked()?false:true);
		} else {
			detail. saveTask(0, 
					detail. routeIndex, true, false);
		}
	}

}
