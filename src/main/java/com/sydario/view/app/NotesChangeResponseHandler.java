/*
 * Finishes a notes change sent by JSSTestManager.changeNotes. It reads the server reply, on
 * success writes the notes into the JSSTest and the local table, and reports a code and message to
 * the manager's listener.
 */
package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class NotesChangeResponseHandler implements NetClient.NetResponseCallback {
    final JSSTestManager presenter;
    private final JSSTest test;
    private final String notes;

    NotesChangeResponseHandler(JSSTestManager manager,
            JSSTest test, String notes) {
        presenter = manager;
        this.test = test;
        this.notes = notes;
    }

    @Override
    public void onResponse(int status, String resp) {
        JSONObject json = null;
        int code = status;
        // The request state is reset first, so it is cleared even on the early returns below.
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
                    // Notes and sync flag are set on the object before the context and database
                    // checks. They change even when the method returns without writing the table
                    // or calling listener.
                    test.setNotes(this.notes);
                    test.setSyncFlag(1);
                    if (presenter.context == null)
                        return;
                    if ((presenter.database == null)
                            || (!presenter.database.isOpen()))
                        return;
                    presenter.testDao.updateNotes(presenter.database.getDatabase(),
                            this.test.getId(), UserInfo.userId, this.test.getCcSn(),
                            this.notes);
                }
            } else {
                code = 500;
                if (presenter.context == null)
                    return;
                message = presenter.context
                        .getString(R.string.change_notes_error);
            }
        } else {
            message = resp;
        }
        // On success message is still null here, so a code-1 report also carries the
        // change_notes_error text; only the code tells success apart.
        if (message == null) {
            if (presenter.context == null)
                return;
            message = presenter.context.getString(R.string.change_notes_error);
        }
        // Server codes -2 and -3 replace any earlier text with cc_sn_not_exists and
        // cc_sn_has_binded.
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
            presenter.listener.onNotesChanged(test, this.notes, code,
                    message);
    }
}
