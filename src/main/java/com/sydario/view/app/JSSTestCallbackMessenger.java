/*
 * Relays JSSTestManager's status and notes results to JSS_Select_CC's handler as what 102 and 103,
 * with the error code in arg1 and the message text in obj. The test and the new value are not
 * passed on.
 */
package com.sydario.view.app;

import android.os.Message;

import com.lorviren.view.model.table.JSSTest;

class JSSTestCallbackMessenger implements JSSTestManager.JSSTestCallback {
    final JSS_Select_CC fragment;

    JSSTestCallbackMessenger(JSS_Select_CC screen) {
        fragment = screen;
    }

    @Override
    public void onStatusChanged(JSSTest test, int status,
            int errCode, String message) {
        // When the screen has no handler the result is dropped.
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = errCode;
            msg.obj = message;
            msg.what = 102;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onNotesChanged(JSSTest test, String notes,
            int errCode, String message) {
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = errCode;
            msg.obj = message;
            msg.what = 103;
            fragment.handler.sendMessage(msg);
        }
    }
}
