/*
 * Resolves the infrared forwarder for a tapped single switch before returning it. A tap first
 * looks in owner.cache by the door's sn, then asks owner.loader.getIrInfo by the door's id and
 * caches what that finds. With either hit it calls owner.returnResult at once. Otherwise it shows
 * a loading message and calls requestIrSn, whose reply comes back through the status callback and
 * the handler. owner.device is set to the tapped door before either branch.
 */
package com.sydario.view.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;

class SelectSingleSwitchItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSingleSwitch owner;

    SelectSingleSwitchItemClickListener(SelectSingleSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one against the adapter
        position -= 1;
        // Raw positions 0 and 1 both land on item 0.
        if (position < 0) {
            position = 0;
        }
        if (position < owner.adapter.getCount()) {
            try {
                Door item = owner.adapter.getItem(position);
                if (item != null) {
                    boolean found = true;
                    boolean flag = false;
                    if (owner.hasValue(item.getSn())) {
                        SelectSingleSwitch.Entry entry = owner.cache.get(item.getSn());
                        owner.defaultIrType = entry.getType();
                        owner.irSn = entry.getName();
                        flag = true;
                    } else {
                        String[] msg = owner.loader.getIrInfo(item.getId());
                        // getIrInfo gives the type in msg[0] as a base-10 string and the sn in
                        // msg[1]; for example {"5","AB"} gives type 5 and irSn "AB". Only the low
                        // byte is kept, so 300 becomes 44 and 200 becomes -56.
                        if ((msg != null) && (msg.length > 1)) {
                            owner.irSn = msg[1];
                            owner.defaultIrType = (byte) (Integer.parseInt(msg[0], 10) & 0xff);
                            Log.debug("==ir_sn===" + owner.irSn);
                        } else {
                            // irSn then keeps whatever value it had before, which is why found
                            // must gate the caching below.
                            found = false;
                        }
                        // Caches irSn only when this lookup found it. flag becomes true only when the lookup
                        // itself succeeded.
                        if (found && !TextUtils.isEmpty(owner.irSn)) {
                            SelectSingleSwitch.Entry entry = owner.new Entry(owner.defaultIrType, owner.irSn);
                            owner.cache.put(item.getSn(), entry);
                            flag = found;
                        }
                    }
                    // Stored before the branch, so both returnResult and the server request see
                    // the chosen door.
                    owner.device = item;
                    Log.debug("=========flag==" + flag);
                    if (flag) {
                        owner.returnResult(owner.irSn, owner.defaultIrType);
                    } else {
                        // no cached infrared forwarder: ask the server for one
                        owner.showLoadingMessage(owner.getString(R.string.check_router));
                        owner.requestIrSn(item.getSn());
                    }
                }
            } catch (Exception e) {
                // Any runtime failure, such as a non-numeric type string, is printed and ends the
                // handling of this tap.
                e.printStackTrace();
            }
        }
    }
}
