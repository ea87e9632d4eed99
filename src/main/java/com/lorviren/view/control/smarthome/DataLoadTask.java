/*
 * Runs the listener's local load on a background thread, then back on the main thread optionally
 * reports those records and starts a NetClient request with this task as its callback. onResponse
 * then parses, stores and reports the server reply.
 */
package com.lorviren.view.control.smarthome;

import android.content.Context;
import android.os.AsyncTask;

import com.lorviren.view.control.net.NetClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Loads a list: the records stored on the phone first (off the main thread; passed on through
 * notifyLoaded when showLocal is set), then the server's list, which is stored and passed on
 * through notifyUpdated.
 */
public class DataLoadTask<T> extends AsyncTask<Object, Object, ArrayList<T>>
		implements NetClient.NetResponseCallback {
	private final Context context;
	private final DataLoadListener<T> listener;
	private final String url;
	private final boolean showLocal;
	private final List<NameValuePair> params;
	private NetClient client;

	public DataLoadTask(Context context, DataLoadListener<T> listener, String url, boolean showLocal,
			List<NameValuePair> params) {
		this.context = context;
		this.listener = listener;
		this.url = url;
		this.showLocal = showLocal;
		this.params = params;
	}

	@Override
	protected ArrayList<T> doInBackground(Object... args) {
		return listener.loadLocalRecords();
	}

	@Override
	protected void onPostExecute(ArrayList<T> local) {
		// Local records are reported with code 1 only when showLocal is set and the list is
		// non-empty.
		if (showLocal && local != null && local.size() > 0) {
			LoadDataResult result = new LoadDataResult();
			result.code = 1;
			result.data = local;
			listener.notifyLoaded(result);
		}
		// The request starts whether or not anything was shown; the client is kept so onCancelled
		// can cancel it.
		client = new NetClient(context, url, this, params);
	}

	@Override
	protected void onCancelled() {
		if (client != null) {
			client.cancel();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(int status, String body) {
		// A reply arriving after a cancel is dropped, so nothing is stored or reported.
		if (isCancelled()) {
			return;
		}
		LoadDataResult result;
		if (status == 1) {
			result = listener.parseRecords(body);
			// Records are stored only for a parsed result with code 1; a null result still reaches
			// notifyUpdated.
			if (result != null && result.code == 1) {
				listener.storeRecords((ArrayList<T>) result.data);
			}
		} else {
			// Any status other than 1 becomes code 100, with the body as the message.
			result = new LoadDataResult();
			result.code = 100;
			result.message = body;
		}
		listener.notifyUpdated(result);
	}
}
