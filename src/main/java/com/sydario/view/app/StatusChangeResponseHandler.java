package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a status change and reports to the listener. The code passed on is the
 * transport status or, when JSON was read, the server's "status".
 */
class StatusChangeResponseHandler implements NetClient.NetResponseCallback {
    final JSSTestManager presenter;
    private final JSSTest test;
    private final int status;

    StatusChangeResponseHandler(JSSTestManager paramJSSTestManager,
            JSSTest paramJSSTest, int paramInt) {
        presenter = paramJSSTestManager;
        this.test = paramJSSTest;
        this.status = paramInt;
    }

    @Override
    public void onResponse(int status, String resp) {
        JSONObject localJSONObject = null;
        int i = status;
        // The request is marked finished before anything else, even if the method returns early.
        test.setRequestState(-1);
        String str = null;
        if (status == 1) {
            try {
                localJSONObject = new JSONObject(resp);
            } catch (JSONException localJSONException2) {
                localJSONException2.printStackTrace();
            }
            if (localJSONObject != null) {
                i = JSON.getInt(localJSONObject, "status");
                // The in-memory status changes before the database check. A closed database or
                // null context returns with no callback.
                if (i == 1) {
                    if (presenter.context == null)
                        return;
                    test.setStatus(this.status);
                    if ((presenter.database == null)
                            || (!presenter.database.isOpen()))
                        return;
                    presenter.testDao.updateStatus(presenter.database.getDatabase(),
                            this.test.getId(), UserInfo.userId, this.test.getCcSn(),
                            this.status);
                }
            } else {
                i = 500;
                if (presenter.context == null)
                    return;
                str = presenter.context
                        .getString(R.string.change_status_error);
            }
        } else {
            str = resp;
        }
        // The message is filled even on success, so listeners should read it only when the code is
        // not 1.
        if (str == null) {
            if (presenter.context == null)
                return;
            str = presenter.context.getString(R.string.change_status_error);
        }
        // Server codes -2 and -3 replace any message with a fixed text for the serial.
        if (i == -2) {
            if (presenter.context == null)
                return;
            str = presenter.context
                    .getString(R.string.cc_sn_not_exists);
        } else if (i == -3) {
            if (presenter.context == null)
                return;
            str = presenter.context
                    .getString(R.string.cc_sn_has_binded);
        }
        if (presenter.listener != null)
            presenter.listener.onStatusChanged(test, this.status, i, str);
    }
}
