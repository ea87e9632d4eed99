/*
 * Finishes a status change sent by JSSTestManager.changeStatus. It parses the reply and, on code
 * 1, updates the JSSTest and its row. It then reports a code and message to the manager's
 * listener.
 */
package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class StatusChangeResponseHandler implements NetClient.NetResponseCallback {
    final JSSTestManager presenter;
    private final JSSTest test;
    private final int status;

    StatusChangeResponseHandler(JSSTestManager manager,
            JSSTest test, int status) {
        presenter = manager;
        this.test = test;
        this.status = status;
    }

    /**
     * The parameter status is the transport result and hides the field; the new value is read as
     * this.status.
     */
    @Override
    public void onResponse(int status, String resp) {
        JSONObject json = null;
        int code = status;
        test.setRequestState(-1);
        String message = null;
        if (status == 1) {
            try {
                json = new JSONObject(resp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                code = JSON.getInt(json, "status");
                if (code == 1) {
                    // The context check comes before setStatus, so with no context the object
                    // keeps its old status.
                    if (presenter.context == null)
                        return;
                    test.setStatus(this.status);
                    // A missing or closed database returns before listener is called, although the
                    // object already holds the new status.
                    if ((presenter.database == null)
                            || (!presenter.database.isOpen()))
                        return;
                    presenter.testDao.updateStatus(presenter.database.getDatabase(),
                            this.test.getId(), UserInfo.userId, this.test.getCcSn(),
                            this.status);
                }
            } else {
                // A reply that is not JSON becomes code 500 with the change_status_error text.
                code = 500;
                if (presenter.context == null)
                    return;
                message = presenter.context
                        .getString(R.string.change_status_error);
            }
        } else {
            message = resp;
        }
        // Also reached on success, so code 1 is reported with the change_status_error text.
        if (message == null) {
            if (presenter.context == null)
                return;
            message = presenter.context.getString(R.string.change_status_error);
        }
        // Codes -2 and -3 override any earlier text.
        if (code == -2) {
            if (presenter.context == null)
                return;
            message = presenter.context
                    .getString(R.string.cc_sn_not_exists);
        } else if (code == -3) {
            if (presenter.context == null)
                return;
            message = presenter.context
                    .getString(R.string.cc_sn_has_binded);
        }
        if (presenter.listener != null)
            presenter.listener.onStatusChanged(test, this.status, code, message);
    }
}
