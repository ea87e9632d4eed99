package com.lorviren.view.control.smarthome;

import java.util.ArrayList;

/**
 * What a DataLoadTask asks of the data it loads: the records stored on the phone, how to read the
 * server's reply, how to store it, and whom to tell.
 */
public interface DataLoadListener<T> {
	ArrayList<T> loadLocalRecords();

	LoadDataResult parseRecords(String reply);

	void cacheRecords(ArrayList<T> list);

	boolean storeRecords(ArrayList<T> list);

	void notifyLoaded(Object result);

	void notifyUpdated(Object result);
}
