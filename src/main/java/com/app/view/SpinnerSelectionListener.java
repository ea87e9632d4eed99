package com.app.view;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ZZGX3 activity;
    private final ZZGX3.RoomIconAdapter iconAdapter;

    SpinnerSelectionListener(ZZGX3 mainActivity, ZZGX3.RoomIconAdapter roomIconAdapter) {
        this.activity = mainActivity;
        this.iconAdapter = roomIconAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.iconName = (String) this.iconAdapter.getItem(position);
        this.iconAdapter.setSelectedPosition(position);
        // Redrawing the list moves the highlight to the newly selected icon.
        this.iconAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
