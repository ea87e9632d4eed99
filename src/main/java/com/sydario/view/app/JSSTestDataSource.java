/*
 * Supplies the steps of loading test records: reading and storing them in the local database,
 * parsing the server reply and passing the result on. It reads the manager's database, testDao,
 * context and resultCallback fields directly, so it sees whatever state release has left, such as
 * a null database or callback. parseRecords builds a LoadDataResult whose code and message follow
 * one rule set. It returns null whenever a message must be looked up while the manager has no
 * context.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.control.smarthome.DataLoadListener;
import com.lorviren.view.control.smarthome.LoadDataResult;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JSSTestDataSource implements DataLoadListener<JSSTest> {
    final JSSTestManager presenter;

    JSSTestDataSource(JSSTestManager manager) {
        presenter = manager;
    }

    @Override
    public ArrayList<JSSTest> loadLocalRecords() {
        ArrayList records = null;
        Log.d(new StringBuilder("==UserInfo.user_id====").append(UserInfo.userId).toString());
        // Returns null, not an empty list, when the database is missing or closed.
        if ((presenter.database == null) || (!presenter.database.isOpen())) {
            return records;
        }
        // Rows are selected for UserInfo.userId as it stands at call time.
        records = presenter.testDao.queryByUserId(presenter.database.getDatabase(),
                UserInfo.userId);
        return records;
    }

    @Override
    public LoadDataResult parseRecords(String body) {
        JSONObject json = null;
        LoadDataResult dataResult = new LoadDataResult();
        // A body that is not JSON leaves json null and takes the code-500 path below.
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(new StringBuilder("=======object=======").append(json).toString());
        if (json != null) {
            dataResult.code = JSON.getInt(json, "status");
            // Only status 1 reads the list; any other status code is kept as given and gets its
            // message in the final chain.
            if (dataResult.code == 1) {
                JSONArray list = null;
                try {
                    list = json.getJSONArray("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(new StringBuilder("===array=====").append(list).toString());
                if (list != null) {
                    JSONObject itemJson = null;
                    JSSTest test = null;
                    int i = list.length();
                    Log.d(new StringBuilder("====len====").append(i).toString());
                    ArrayList records = new ArrayList(i);
                    // An element that cannot be read as an object is skipped, so records can be
                    // shorter than the array.
                    for (int j = 0; j < i; j++) {
                        itemJson = null;
                        try {
                            itemJson = list.getJSONObject(j);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(new StringBuilder("======obj========").append(itemJson).toString());
                        if (itemJson != null) {
                            test = new JSSTest();
                            test.setId(JSON.getInt(itemJson, "id"));
                            // The user id comes from UserInfo, not from the reply.
                            test.setUserId(UserInfo.userId);

                            test.setCcSn(JSON.getString(itemJson, "cc_sn"));
                            test.setStatus(JSON.getInt(itemJson, "status"));
                            test.setUpdateTime(JSON.getString(itemJson, "update_time"));
                            test.setNotes(JSON.getString(itemJson, "notes"));
                            records.add(test);
                        }
                    }
                    dataResult.data = records;
                } else {
                    // Status 1 without a readable list is reported as a server error with code
                    // 500.
                    dataResult.code = 500;
                    if (presenter.context == null)
                        return null;
                    else{
                        dataResult.message = presenter.context.getString(R.string.network_server_err);
                    }
                }
            }
        } else {
            dataResult.code = 500;
            if (presenter.context == null)
                return null;
            dataResult.message = presenter.context.getString(R.string.network_server_err);
        }
        // Message rule by code: 1 clears it, below 100 a data error, 100 to 199 a network error,
        // and 200 and up keeps a message already set or falls back to unknow_err. Example: a reply
        // status of -2 gives the get_data_err text; an unparsable body gives 500 and keeps
        // network_server_err.
        if (dataResult.code == 1){
            dataResult.message = null;
        }else if (dataResult.code < 100){
            if (presenter.context == null)
                return null;
            dataResult.message = presenter.context.getString(R.string.get_data_err);
        }else if (dataResult.code < 200){
            if (presenter.context == null)
                return null;
            dataResult.message = presenter.context
                    .getString(R.string.network_not_available);
        }else if(TextUtils.isEmpty(dataResult.message)){
            if (presenter.context == null)
                return null;
            dataResult.message = presenter.context.getString(R.string.unknow_err);
        }
        return dataResult;
    }

    @Override
    public void cacheRecords(ArrayList<JSSTest> records) {
        // Caching is skipped without notice when the database is missing or closed.
        if ((presenter.database != null) && (presenter.database.isOpen()))
            presenter.testDao.cacheList(presenter.database.getDatabase(), records);
    }

    @Override
    public void notifyUpdated(Object data) {
        if (presenter.resultCallback != null)
            presenter.resultCallback.onLoadComplete(data);
    }

    @Override
    public void notifyLoaded(Object data) {
        if (presenter.resultCallback != null)
            presenter.resultCallback.onLoadComplete(data);
    }

    @Override
    public boolean storeRecords(ArrayList<JSSTest> records) {
        // True only when the database is open and saveList reports more than 0 rows.
        boolean bool = false;
        if ((presenter.database != null) && (presenter.database.isOpen())
                && (presenter.testDao.saveList(presenter.database.getDatabase(),
                        UserInfo.userId, records) > 0))
            bool = true;
        return bool;
    }
}
