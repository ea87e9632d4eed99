/*
 * Orders Door objects for sorting: a door whose state is zero or less comes before one with
 * positive state, positive-state doors sort by descending sort order, and two non-positive doors
 * tie.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Door;

import java.util.Comparator;

class DoorComparator implements Comparator {
	final APPDeviceListActivity activity;
	
	DoorComparator(APPDeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareDoors((Door)object1, (Door)object2);
	}
	
	public int compareDoors(Door door1, Door door2) {
		if(door1.getState() > 0 && door2.getState() > 0){
			return door2.getSortOrder() - door1.getSortOrder();
		}else if(door1.getState() <= 0 && door2.getState() > 0){
			return -1;
		}else if(door1.getState() > 0 && door2.getState() <= 0){
			return 1;
		}else{
			return 0;
		}
	}
}
