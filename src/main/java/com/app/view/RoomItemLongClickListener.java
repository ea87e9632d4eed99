package com.app.view;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Room;

class RoomItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ZZGX3 activity;

    RoomItemLongClickListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.checkGatewayBound() && position <= this.activity.rooms.size() - 1) {
            Room room = this.activity.rooms.get(position);
            if (!(room == null || room.getId() == -100)) {
                this.activity.selectedRoom = room.copy();
                this.activity.showOperationDialog();
            }
        }
        // Returning true consumes every long press, including ignored ones, so no item click
        // follows it.
        return true;
    }
}
