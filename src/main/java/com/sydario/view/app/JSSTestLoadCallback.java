/*
 * Applies a finished test-record load to JSS_Select_CC. On code 1 it stores the records in
 * screen.tests and redraws. Otherwise it hides the list and shows an error text chosen by code
 * range.
 */
package com.sydario.view.app;

import android.text.TextUtils;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.smarthome.LoadDataResult;
import com.lorviren.view.model.table.JSSTest;

import java.util.ArrayList;

class JSSTestLoadCallback implements DataCallbacks.ResultCallback {
    final JSS_Select_CC screen;

    JSSTestLoadCallback(JSS_Select_CC screen) {
        this.screen = screen;
    }

    @Override
    public void onResultLoaded(Object data) {
        LoadDataResult result = (LoadDataResult) data;

        // onResultLoaded acts only on success and never shows an error.
        if ((result != null) && (result.code == 1)) {
            screen.tests = (ArrayList<JSSTest>) result.data;
            screen.updateList();
        }
    }

    @Override
    public void onLoadComplete(Object data) {
        // errCode stays -1 when result is null, so that case lands in the below-100 branch and
        // shows get_data_err rather than the unknow_err set below.
        int errCode = -1;
        String msg = null;
        LoadDataResult result = (LoadDataResult) data;
        screen.listLoaded = true;
        if (result != null) {
            errCode = result.code;
            msg = result.message;
            if (errCode == 1)
                screen.tests = (ArrayList<JSSTest>) result.data;
        } else {
            msg = screen.getString(R.string.unknow_err);
        }
        if (errCode == 1) {
            screen.updateList();
        } else {
            // For codes below 200 the text from the result is replaced; from 200 up it is shown
            // unless empty.
            if (errCode < 100) {
                msg = screen.getString(R.string.get_data_err);
            } else if (errCode < 200) {
                // Codes 100 to 199 mark the list as not loaded, undoing the flag set at the top.
                screen.listLoaded = false;
                msg = screen.getString(R.string.network_not_available);
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = screen.getString(R.string.unknow_err);
                }
            }
            screen.listView.setVisibility(View.GONE);
            screen.showLoadError(msg);
        }
    }

    @Override
    public void onMessage(String msg) {
    }
}
