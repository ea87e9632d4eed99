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

/**
 * Data source for the test list. It reads and writes records for the current user through the
 * manager's database and DAO.
 */
class JSSTestDataSource implements DataLoadListener<JSSTest> {
    final JSSTestManager presenter;

    JSSTestDataSource(JSSTestManager paramJSSTestManager) {
        presenter = paramJSSTestManager;
    }

    @Override
    public ArrayList<JSSTest> loadLocalRecords() {
        ArrayList localArrayList = null;
        Log.d(new StringBuilder("==UserInfo.user_id====").append(UserInfo.userId).toString());
        if ((presenter.database == null) || (!presenter.database.isOpen())) {
            return localArrayList;
        }
        localArrayList = presenter.testDao.queryByUserId(presenter.database.getDatabase(),
                UserInfo.userId);
        return localArrayList;
    }

    @Override
    public LoadDataResult parseRecords(String paramString) {
        JSONObject localJSONObject = null;
        LoadDataResult dataResult = new LoadDataResult();
        try {
            localJSONObject = new JSONObject(paramString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(new StringBuilder("=======object=======").append(localJSONObject).toString());
        if (localJSONObject != null) {
            dataResult.code = JSON.getInt(localJSONObject, "status");
            if (dataResult.code == 1) {
                JSONArray localJSONArray = null;
                try {
                    localJSONArray = localJSONObject.getJSONArray("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(new StringBuilder("===array=====").append(localJSONArray).toString());
                if (localJSONArray != null) {
                    JSONObject itemJson = null;
                    JSSTest localJSSTest = null;
                    int i = localJSONArray.length();
                    Log.d(new StringBuilder("====len====").append(i).toString());
                    ArrayList localArrayList = new ArrayList(i);
                    for (int j = 0; j < i; j++) {
                        itemJson = null;
                        try {
                            itemJson = localJSONArray.getJSONObject(j);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(new StringBuilder("======obj========").append(itemJson).toString());
                        if (itemJson != null) {
                            localJSSTest = new JSSTest();
                            localJSSTest.setId(JSON.getInt(itemJson, "id"));
                            // The user id comes from the current user, not from the JSON.
                            localJSSTest.setUserId(UserInfo.userId);

                            localJSSTest.setCcSn(JSON.getString(itemJson, "cc_sn"));
                            localJSSTest.setStatus(JSON.getInt(itemJson, "status"));
                            localJSSTest.setUpdateTime(JSON.getString(itemJson, "update_time"));
                            localJSSTest.setNotes(JSON.getString(itemJson, "notes"));
                            localArrayList.add(localJSSTest);
                        }
                    }
                    dataResult.data = localArrayList;
                } else {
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
        // Messages by code: 1 none; below 100 get_data_err; 100–199 network_not_available; 200 and
        // up keep any message already set (500 has network_server_err), otherwise unknow_err.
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
    public void cacheRecords(ArrayList<JSSTest> paramArrayList) {
        if ((presenter.database != null) && (presenter.database.isOpen()))
            presenter.testDao.cacheList(presenter.database.getDatabase(), paramArrayList);
    }

    /**
     * notifyUpdated and notifyLoaded both report through onLoadComplete, so the screen cannot tell
     * them apart.
     */
    @Override
    public void notifyUpdated(Object paramObject) {
        if (presenter.resultCallback != null)
            presenter.resultCallback.onLoadComplete(paramObject);
    }

    @Override
    public void notifyLoaded(Object paramObject) {
        if (presenter.resultCallback != null)
            presenter.resultCallback.onLoadComplete(paramObject);
    }

    @Override
    public boolean storeRecords(ArrayList<JSSTest> paramArrayList) {
        boolean bool = false;
        if ((presenter.database != null) && (presenter.database.isOpen())
                && (presenter.testDao.saveList(presenter.database.getDatabase(),
                        UserInfo.userId, paramArrayList) > 0))
            bool = true;
        return bool;
    }
}
