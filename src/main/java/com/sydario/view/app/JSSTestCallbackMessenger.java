package com.sydario.view.app;

import android.os.Message;

import com.lorviren.view.model.table.JSSTest;

/**
 * Sends change results to the fragment's handler, so the screen updates run on that handler's
 * thread. what is 102 for status and 103 for notes; arg1 is the result code; obj is the message.
 */
class JSSTestCallbackMessenger implements JSSTestManager.JSSTestCallback {
    final JSS_Select_CC fragment;

    JSSTestCallbackMessenger(JSS_Select_CC paramJSS_Select_CC) {
        fragment = paramJSS_Select_CC;
    }

    @Override
    public void onStatusChanged(JSSTest paramCCSnRow, int paramInt1,
            int paramInt2, String paramString) {
        // Nothing is sent if the handler is already gone.
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = paramInt2;
            msg.obj = paramString;
            msg.what = 102;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onNotesChanged(JSSTest paramCCSnRow, String paramString1,
            int paramInt, String paramString2) {
        if (fragment.handler != null) {
            Message localMessage = fragment.handler.obtainMessage();
            localMessage.arg1 = paramInt;
            localMessage.obj = paramString2;
            localMessage.what = 103;
            fragment.handler.sendMessage(localMessage);
        }
    }
}
