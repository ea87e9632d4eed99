/*
 * Sends clicks on the seven weekday views and the enable-time view to SingleSwitchDetail, each
 * only when canOperate(false) allows it.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

class SingleSwitchClickListener implements View.OnClickListener {

	final SingleSwitchDetail detail;
	
	SingleSwitchClickListener( final SingleSwitchDetail detail){
		this.detail=detail;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids not listed fall through the switch with no effect.
		switch (id) {
		// Each week_N view passes N as the day index, e.g. week_3 gives onWeekClick(v, 3, 0).
		case R.id.week_0:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 0, 0);
			}
			break;
		case R.id.week_1:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 1, 0);
			}
			break;
		case R.id.week_2:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 2, 0);
			}
			break;
		case R.id.week_3:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 3, 0);
			}
			break;
		case R.id.week_4:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 4, 0);
			}
			break;
		case R.id.week_5:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 5, 0);
			}
			break;
		case R.id.week_6:
			if (detail.canOperate(false)) {
				detail.onWeekClick(v, 6, 0);
			}
			break;
		// The enable-time view goes to onEnableClick rather than onWeekClick.
		case R.id.enable_time_view:
			if (detail.canOperate(false)) {
				detail.onEnableClick(v, 0);
			}
			break;
		}
	}

}
