package com.sydario.view.app;

import java.util.ArrayList;

/**
 * Results of a list presenter (such as ListPresenter), delivered on the main thread. status 1 is
 * success; below 100 a bad reply, 100 to 199 no connection, 200 and up the server's status with
 * its message.
 */
public interface DataCallback<T> {
	void onListLoaded(int status, String msg, ArrayList<T> list);

	void onListRefreshed(int status, String msg, ArrayList<T> list);

	void onItemLoaded(int status, String msg, Object data);

	void onItemRefreshed(int status, String msg, Object data);

	void onItemSuccess(int status, String msg, Object data);

	void onItemFailure(int status, String msg, Object data);

	void onItemUpdate(int status, String msg, Object data);

	void onDialogMessage(String msg);
}
