/*
 * Handles the messages that update the JSS_Select_CC screen, on the thread whose looper the
 * handler was created with. what 100 redraws the list, and 101 ends a check. 102 and 103, posted
 * by JSSTestCallbackMessenger after a status or notes change, redraw when arg1 is 1 and otherwise
 * show obj as text.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CcSelectHandler extends Handler {
    final JSS_Select_CC screen;

    CcSelectHandler(JSS_Select_CC paramJSS_Select_CC) {
        screen = paramJSS_Select_CC;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            // arg1 is forced to 1 here, so what 100 always takes the updateList branch.
            msg.arg1 = 1;
            if (msg.arg1 == 1) {
                screen.updateList();
            } else {
                screen.listView.setVisibility(View.GONE);
                screen.showLoadError((String) msg.obj);
            }
            break;
        case 101:
            screen.hideLoading();
            if (msg.arg1 == 1) {
                screen.onCheckSuccess();
            } else {
                screen.hideLoading();
                // A failed check resets the screen's checking flag; on success that is left to
                // onCheckSuccess.
                screen.checking = false;
                screen.showMessage((String) msg.obj);
            }
            break;
        case 102:
            if (msg.arg1 == 1)
                screen.updateList();
            else {
                screen.showMessage((String) msg.obj);
            }
            break;
        case 103:
            if (msg.arg1 == 1) {
                screen.updateList();
            } else {
                screen.showMessage((String) msg.obj);
            }
        }
    }
}
