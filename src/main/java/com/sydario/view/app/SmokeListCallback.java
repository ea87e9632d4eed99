/*
 * Drives the operation popup for activity.selectedDoor: position 0 reloads and position 1 asks to
 * confirm a delete, and getView labels each button from the data strings.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

class SmokeListCallback implements OperationListener {
	
	final SmokeActivity activity;
	
	SmokeListCallback(final SmokeActivity  activity){
		this.activity=activity;
	}


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id, ArrayList<?> data) {
    switch (position) {

      case 0:
        // Both actions need a positive id; a door reset by SmokeDoorCallback.moveDoorToTop has id
        // 0 and gets neither.
        if (activity.selectedDoor.getId() > 0)
         activity. onReload();
        break;
      case 1:
        if (activity.selectedDoor.getId() > 0)
         activity. confirmDelete(activity.selectedDoor);
        break;
    }
   // The popup closes for any position, whether acted on or not.
   activity. dismissOperationPopup();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent,
      ArrayList<?> data) {

    SmokeActivity.ButtonHolder holder = activity. new ButtonHolder();

    if (convertView == null) {
      convertView =activity.inflater.inflate(R.layout.smart_home_operation_list_item, null);

      holder.button = (Button) convertView.findViewById(R.id.btn);

      convertView.setTag(holder);
    } else {
      holder = (SmokeActivity.ButtonHolder) convertView.getTag();
    }

    // Positions beyond data keep a recycled button's old label; entries must be Strings for the
    // cast.
    if (position < data.size()) {
      holder.button.setText((String) data.get(position));
    }

    return convertView;
  }
}
