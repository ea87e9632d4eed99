/*
 * Click handler tied to one POI row; when the row has an item, it passes the value of item.e() to
 * the map screen's navigateTo.
 */
package com.sydario.view.app;

import android.view.View;

import com.amap.api.services.core.PoiItem;

class PoiNavigateClick implements View.OnClickListener {

    final MapAroundShow.PoiAdapter adapter;

    private final PoiItem item;

    PoiNavigateClick(final MapAroundShow.PoiAdapter adapter, final PoiItem item) {
        this.adapter = adapter;

        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        if (item != null) {
            adapter.outer.navigateTo(item.e());
        }
    }

}
