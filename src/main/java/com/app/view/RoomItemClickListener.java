package com.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.Utils;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final ZZGX3 activity;

    RoomItemClickListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position <= size - 1 is the same as position < size, so with an empty list no tap has
        // any effect.
        if (this.activity.checkGatewayBound() && position <= this.activity.rooms.size() - 1) {
            Room room = this.activity.rooms.get(position);
            if (room != null) {
                if (room.getId() == -100) {
                    this.activity.dialogMode = 0;
                    this.activity.showRoomEditDialog(room);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("room_id", room.getId());
                intent.putExtra("room_name", "房间：" + room.getName());
                intent.setClassName(this.activity, "com.sydario.view.app.DeviceListActivity");
                Utils.startIntent(this.activity, intent, Utils.ANIM_FORWARD);
                this.activity.finish();
            }
        }
    }
}
