/*
 * Click handler tied to one POI row: it stores the row's position and item as the map screen's
 * selection, then calls focusSelectedPoi.
 */
package com.sydario.view.app;

import android.view.View;

import com.amap.api.services.core.PoiItem;

class PoiSelectClick implements View.OnClickListener {

    final MapAroundShow.PoiAdapter adapter;

    private final PoiItem item;

    private final int position;

    PoiSelectClick(final MapAroundShow.PoiAdapter adapter,
				   final int position,
				   final PoiItem item) {
        this.adapter = adapter;

        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        // Both fields are set before focusSelectedPoi is called, so they agree when it runs.
        adapter.outer.selectedIndex = position;
        adapter.outer.selectedPoi = item;
        adapter.outer.focusSelectedPoi();
    }

}
