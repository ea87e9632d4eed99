/*
 * Click handler that flips the fragment's enableCheckBox. Because setChecked changes the state,
 * any OnCheckedChangeListener on the box then runs as if the box itself had been tapped.
 */
package com.lorviren.view.app.router;

import android.view.View;

class PppoeToggleClickListener implements View.OnClickListener {
   final PPPOEFragment fragment;

   PppoeToggleClickListener(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.enableCheckBox.setChecked(!this.fragment.enableCheckBox.isChecked());
   }
}
