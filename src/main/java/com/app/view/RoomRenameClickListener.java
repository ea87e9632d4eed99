package com.app.view;

import android.view.View;
import android.widget.TextView;

import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.Utils;

class RoomRenameClickListener implements View.OnClickListener {
    private final TextView errorView;
    private final Room room;
    final ZZGX3 activity;

    RoomRenameClickListener(ZZGX3 mainActivity, TextView textView, Room room) {
        this.activity = mainActivity;
        this.errorView = textView;
        this.room = room;
    }

    @Override
    public void onClick(View view) {
        // Trimming first means a name made only of spaces counts as empty.
        String trim = this.activity.roomNameEdit.getText().toString().trim();
        if (trim.length() == 0) {
            this.errorView.setText(R.string.room_change_name_null);
            // The dialog stays open so the user can correct the name.
            this.errorView.setVisibility(View.VISIBLE);
        } else if (trim.length() > 20) {
            this.errorView.setText(this.activity.getString(R.string.input_hint_was_surpass));
            this.errorView.setVisibility(View.VISIBLE);
        } else {
            Utils.hideSoftInput(this.activity, this.activity.roomNameEdit);
            this.activity.saveRoom(this.room, this.activity.dialogMode, this.activity.iconName, trim);
            this.activity.dismissRoomEditDialog();
        }
    }
}
