/*
 * Click handler for a channel's switch button that sends a DoorParcel to the device through the
 * scene. An enabled channel sends command 0x02 with the channel type and a fixed 0x01 byte, and
 * only shows a waiting toast. A disabled channel flips item.status locally, updates the button
 * text and background to match, then sends command 0x01 with the type and the new status.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.Button;

import com.app.view.R;
import com.lorviren.view.control.smarthome.DoorParcel;

class SwitchClickListener implements View.OnClickListener {
    final SceneSwitch2.SceneAdapter owner;
    private final SceneSwitch2.SwitchChannel item;
    private final Button button;
    SwitchClickListener(SceneSwitch2.SceneAdapter owner, SceneSwitch2.SwitchChannel item, Button button)
    {
        this.owner = owner;
        this.item = item;
        this.button = button;
    }
    @Override
    public void onClick(View view) {
        if(item.enabled)
        {
            owner.scene.showToast("开的指令已经发出，等待设备的反馈");
            DoorParcel pack = new DoorParcel((char) 0x1100);
            pack.setCmd((byte) 0x02);
            byte[] bytes = new byte[2];
            // Only the low 8 bits of the type are sent.
            bytes[0] = (byte)item.type;
            bytes[1] = 0x01;
            pack.setSn(owner.scene.deviceSn);
            pack.setData(bytes);
            owner.scene.sendParcel(pack);
        }else
        {
            // Status 1 becomes 0 and any other value becomes 1, e.g. 0 or -1 both turn on.
            if(item.status==1)
            {
                item.status = 0;
            }else
            {
                item.status=1;
            }
            // The button follows the new status: 0 or below shows off, any higher value shows on.
            if(item.status<=0)
            {
                button.setText("关");
                button.setBackgroundDrawable(owner.scene.getResources().getDrawable(R.drawable.scene_switch_btn_blur_selector));
            }else
            {
                button.setText("开");
                button.setBackgroundDrawable(owner.scene.getResources().getDrawable(R.drawable.scene_swicth_btn_focus_selector));
            }
            DoorParcel pack = new DoorParcel((char) 0x1100);
            pack.setSn(owner.scene.deviceSn);
            pack.setCmd((byte) 0x01);
            // The data carries the new status, so the device gets the state the button now shows.
            pack.setData(new byte[]{(byte)item.type, (byte)item.status});
            owner.scene.sendParcel(pack);
        }
    }
}
