/*
 * Merges a fetched route schedule into detail.routes, keyed by route index. It then posts a what
 * 100 message with the status, description and index to the detail's handler. On success the
 * fields are copied into the existing route object, so anything holding it sees the new values. On
 * failure the returned route is stored only when none is held yet, so earlier data is kept.
 */
package com.sydario.view.app;

import android.os.Message;

import com.lorviren.view.model.table.OutletRoute;
import com.lorviren.view.utils.Log;

class SingleSwitchRouteResponse implements OutletController.WeekCallback{
 


	final SingleSwitchDetail detail;
	
	SingleSwitchRouteResponse( final SingleSwitchDetail detail){
		this.detail=detail;
	}
	
	
	@Override
	public void onResponse(int status, String desc,
			float outo_off_length,OutletRoute item,Object data) {
		Log.debug("==on_response_get_power===");
		if (status == 1) {
			Log.debug("==on_response_get_power==0000000000000==route.get_route_disable()="
					+ item.isDisable());
			OutletRoute oldRoute = detail.routes.get(item.getIndex());
			Log.debug("===oldroute==" + oldRoute);
			if (oldRoute != null) {
				oldRoute.setEnable(item.isEnable());
				oldRoute.setEnableTime(item.getEnableTime());
				oldRoute.setEnableWeek(item.getEnableWeek());
				oldRoute.setEnableTaskId(item.getEnableTaskId());
				oldRoute.setDisable(item.isDisable());
				oldRoute.setDisableTime(item.getDisableTime());
				oldRoute.setDisableWeek(item.getDisableWeek());
				oldRoute.setDisableTaskId(item.getDisableTaskId());
				oldRoute.setAutoOff(item.getAutoOff());
				
				// Times are never left null, since SingleSwitchTextCallback calls trim() on them.
				if(oldRoute.getEnableTime()==null){
					oldRoute.setEnableTime("");
				}
				if(oldRoute.getDisableTime()==null){
					oldRoute.setDisableTime("");
				}
			} else {
				// With no route at that index, the returned object itself is stored.
				detail.routes.put(item.getIndex(), item);
			}
			Log.debug("==on_response_get_power==1111111111=");
		} else {
			if (detail.routes == null || detail.routes.get(item.getIndex()) == null) {
				detail.routes.put(item.getIndex(), item);
			}
		}
		if (detail.handler != null) {
			Message message = detail.handler.obtainMessage();
			message.arg1 = status;
			message.what = 100;
			message.obj = desc;
			message.arg2 = item.getIndex();
			detail.handler.sendMessage(message);
		}

	}


	@Override
	public void onMessage(String msg) {
		
	}

}
