/*
 * Keeps the option row in step with a checkbox. When checked, the row becomes clickable, its label
 * and value take the normal router color, and the value is filled from Utils.getDeviceString. When
 * unchecked, the row stops responding to clicks and both texts turn dark gray.
 */
package com.lorviren.view.app.router;

import android.widget.CompoundButton;

import com.app.view.R;
import com.lorviren.view.utils.Utils;

class PppoeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   final PPPOEFragment fragment;

   PppoeCheckedChangeListener(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(isChecked) {
         this.fragment.optionRow.setClickable(true);
         this.fragment.optionValueText.setTextColor(this.fragment.getResources().getColor(R.color.router_normal_color));
         this.fragment.optionLabelText.setTextColor(this.fragment.getResources().getColor(R.color.router_normal_color));
         this.fragment.optionValueText.setText(Utils.getDeviceString(this.fragment.getActivity()));
      } else {
         this.fragment.optionRow.setClickable(false);
         this.fragment.optionValueText.setTextColor(this.fragment.getResources().getColor(android.R.color.darker_gray));
         this.fragment.optionLabelText.setTextColor(this.fragment.getResources().getColor(android.R.color.darker_gray));
      }

   }
}
