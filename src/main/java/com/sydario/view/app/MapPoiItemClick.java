package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

class MapPoiItemClick implements AdapterView.OnItemClickListener {
   
   final MapAroundShow show;

    MapPoiItemClick(final MapAroundShow listener) {
        show = listener;
    }
   
   // implements android.widget.AdapterView.OnItemClickListener
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // the list has a header row, so positions are shifted by one
      if (show.poiItems != null) {
         // Subtracting 1 maps the list position to an index into poiItems. The header row and
         // positions past the last item are ignored.
         if (position > 0 && position - 1 < show.poiItems.size()) {
            show.selectedIndex = position - 1;
            show.showSelectedPoi();
         }
      }
   }
}
