/*
 * Holds the state shared by test-record loading and editing: the context, database helper,
 * testDao, callbacks and running network requests. JSSTestDataSource and the two response handlers
 * read these fields directly. loadFromServer starts a DataLoadTask whose steps are in
 * dataListener. changeStatus and changeNotes build NetClient requests whose replies pass through
 * their response handlers to listener. release closes the database and cancels work in flight,
 * after which database-backed calls return defaults.
 */
package com.sydario.view.app;

import android.content.Context;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.DataLoadListener;
import com.lorviren.view.control.smarthome.DataLoadTask;
import com.lorviren.view.control.table.CJSSTest;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JSSTestManager {
	
	public interface JSSTestCallback {
		void onStatusChanged(JSSTest test, int status, int err_code, String message); 
		void onNotesChanged(JSSTest test, String notes, int err_code, String message); 
	}
	
	DataCallbacks.ResultCallback resultCallback;
	JSSTestCallback listener;
	Context context;
	DbHelper database;
	CJSSTest testDao;
	DataLoadTask<JSSTest> loader;
	NetClient statusClient;
	NetClient notesClient;
	
	/**
	 * The three endpoints are fixed when the manager is built, from AppConfig.baseUrl at that
	 * moment.
	 */
	final String recordsUrl = AppConfig.baseUrl
			+ "app-json/get_testrecord_by_userid";
	
	final String statusUrl = AppConfig.baseUrl
			+ "app-json/set_test_status";
	final String notesUrl = AppConfig.baseUrl
			+ "app-json/set_test_notes";
    
    public JSSTestManager(Context c , DataCallbacks.ResultCallback callback, JSSTestCallback l)
    {
    	this.context = c;
    	this.resultCallback = callback;
    	this.listener = l;
    	database = new DbHelper(this.context);
    	testDao = new CJSSTest();
    }
	
	/**
	 * Field initializers run before the constructor body, so the data source is created while
	 * context and database are still null; it only keeps this reference and reads the fields
	 * later.
	 */
	public DataLoadListener<JSSTest> dataListener = new JSSTestDataSource(this);
	
	public void refresh()
	{
		loadFromServer(true);
	}
	
	public void addTestRecord(int id, String cc_sn)
	{
		JSSTest row = new JSSTest();
		row.setId(id);
		row.setCcSn(cc_sn);
		row.setUserId(UserInfo.userId);
    	// Builds the update time as year-month-day hour:minute:second. Calendar.MONTH counts from
    	// 0, hence the +1: March is 2 and is written from 3.
    	Calendar now = Calendar.getInstance();
    	StringBuilder sb = new StringBuilder();
    	sb.append(String.valueOf(now.get(Calendar.YEAR)));
    	sb.append("-");
    	sb.append(DateUtil.formatTwoDigits(now.get(Calendar.MONTH) + 1));
    	sb.append("-");
    	sb.append(DateUtil.formatTwoDigits(now.get(Calendar.DAY_OF_MONTH)));
    	sb.append(" ");
    	sb.append(DateUtil.formatTwoDigits(now.get(Calendar.HOUR_OF_DAY)));
    	sb.append(":");
    	sb.append(DateUtil.formatTwoDigits(now.get(Calendar.MINUTE)));
    	sb.append(":");
    	sb.append(DateUtil.formatTwoDigits(now.get(Calendar.SECOND)));
		row.setUpdateTime(sb.toString());
		// The row is dropped without notice when the database is missing or closed.
		if(database!=null && database.isOpen())
			testDao.insert(database.getDatabase(), row);
	}
    
    public void loadFromServer(boolean e)
    {
    	// With no user id yet, user info is loaded from the database first; a missing or closed
    	// database ends the call with no request.
    	if(UserInfo.userId<=0)
    	{
    		UserInfo info = new UserInfo(context);
    		if(database==null || !database.isOpen())
				return;
    		info.load(database.getDatabase());
    	}
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
		Log.d("=request_get_data=params===="+params);

		// The flag goes to DataLoadTask unchanged; refresh passes true.
		loader = new DataLoadTask<JSSTest>(context, dataListener, recordsUrl, e, params);
		
		// Each call replaces loader, so release can cancel only the most recent task.
		loader.execute(new Object[]{new Object()});
    }
    
    public String getLatestNotes()
    {
    	// Returns an empty string when the database is unavailable; countTestsByCcSn returns 0 in
    	// the same case.
    	if(database==null || !database.isOpen())
			return "";

    	return testDao.getLatestNotes(database.getDatabase(), UserInfo.userId);
    }
    
    public int countTestsByCcSn(String ccsn)
    {
    	if(database==null || !database.isOpen())
			return 0;

    	return testDao.countByCcSn(database.getDatabase(), ccsn, UserInfo.userId);
    }
    
    public void changeStatus(JSSTest test, final int status)
    {
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
		params.add(new BasicNameValuePair("cc_sn", test.getCcSn()));
		params.add(new BasicNameValuePair("status", String.valueOf(status)));
		// Without a context no client or response handler is built, so listener never hears about
		// this change; changeNotes follows the same rule.
		if(context!=null)
			statusClient = new NetClient(context, statusUrl, new StatusChangeResponseHandler(
        		this,test, status), params);
    }
    
    public void changeNotes(JSSTest test, final String notes)
    {
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
		params.add(new BasicNameValuePair("cc_sn", test.getCcSn()));
		params.add(new BasicNameValuePair("notes", notes));
    	if(context!=null)
			notesClient = new NetClient(context, notesUrl, new NotesChangeResponseHandler(
        		this, test, notes), params);
    }
    
    public void release()
    {
		if(database!=null)
    	{
    		database.close();
    		database = null;
    	}
		
		if(loader!=null)
		{
			loader.cancel(true);
			loader = null;
		}
		
		if(statusClient!=null)
		{
			statusClient.cancel();
			statusClient = null;
		}
		
		if(notesClient!=null)
		{
			notesClient.cancel();
			notesClient = null;
		}
		
		// Only resultCallback is cleared here; listener stays set.
		resultCallback = null;
    }
}
