/*
 * When an outlet cell is tapped, starts SelectOutletAction with that Door, the profiles id and
 * fromAction as extras.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

/**
 * 格子点击事件
 */
class SelectOutletItemClickListener implements AdapterView.OnItemClickListener {
    final SelectOutlet outlet;

    SelectOutletItemClickListener(SelectOutlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of adapter positions, and anything below 1 clamps to 0.
        // Taps at positions 0 and 1 both open the first outlet, and position 3 opens index 2.
        int pos = position - 1;
        pos = pos < 0 ? 0 : pos;
        // With an empty adapter, pos 0 fails this check and the tap does nothing.
        if (pos < outlet.adapter.getCount()) {
            // Any exception while building or starting the intent is only printed, and the screen
            // stays open.
            try {
                //绑定的数据
                Door device = outlet.adapter.getItem(pos);
                if (device != null) {
                    //设置到动作设置界面
                    Intent intent = new Intent();
                    intent.setClass(outlet, SelectOutletAction.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("device_obj", device);
                    bundle.putInt("profiles_id", outlet.profilesId);
                    bundle.putInt("action", outlet.fromAction);
                    intent.putExtras(bundle);
                    // This screen then finishes, so going back does not return to it.
                    Utils.startIntent(outlet, intent, Utils.ANIM_FORWARD);
                    //关闭选择界面
                    outlet.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
