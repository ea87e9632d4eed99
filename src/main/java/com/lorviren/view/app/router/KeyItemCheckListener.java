/*
 * Row checkbox click handler for a KeyFragment list. It copies the checkbox's current checked
 * state into the enabled flag of the item at the captured position in filters[2] of the fragment's
 * contentFilter. The position is fixed when the listener is built, so it must match the row's
 * item.
 */
package com.lorviren.view.app.router;

import android.view.View;

class KeyItemCheckListener implements View.OnClickListener {
   final KeyFragment.KeyListAdapter adapter;
   private final int position;
   private final KeyFragment.ViewHolder holder;

   KeyItemCheckListener(KeyFragment.KeyListAdapter adapter, int position, KeyFragment.ViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      this.adapter.fragment.contentFilter.filters[2].items.get(this.position).setEnabled(this.holder.checkBox.isChecked());
   }
}
