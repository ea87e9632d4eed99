/*
 * Opens the SceneSwitchLink screen for an enabled channel, passing the device serial number, a
 * route position derived from the channel type, and this screen's class name.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.view.View;

import com.lorviren.view.utils.Utils;

class LinkClickListener implements View.OnClickListener {
    final SceneSwitch2.SceneAdapter owner;
    private final SceneSwitch2.SwitchChannel item;
    LinkClickListener(SceneSwitch2.SceneAdapter owner, SceneSwitch2.SwitchChannel item)
    {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        // Disabled channels do nothing on click.
        if(item.enabled )
        {
            Intent intent = new Intent(owner.scene, SceneSwitchLink.class);
            intent.putExtra("device_sn", owner.scene.deviceSn);
            // map the channel type to its route position
            int routpos = 1;
            // Types 0x11, 0x12 and 0x13 map to 0, 1 and 2; any other type keeps the default 1,
            // e.g. type 0x05 still opens route position 1.
            switch (item.type) {
                case 0x11:
                    routpos = 0;
                    break;
                case 0x12:
                    routpos = 1;
                    break;
                case 0x13:
                    routpos = 2;
                    break;
            }
            intent.putExtra("route_pos", routpos);
            // The caller's class name goes with the intent under the key "className".
            intent.putExtra("className", SceneSwitch2.class.getName());
            Utils.startIntent(owner.scene, intent, Utils.ANIM_FORWARD);
        }
    }
}
