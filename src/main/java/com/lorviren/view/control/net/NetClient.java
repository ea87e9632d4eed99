/*
 * Each request runs on its own thread, started from the constructor, so a request cannot be
 * changed once the object exists. The request thread stores its connection where cancel can reach
 * it. The cancelled flag is checked twice: once before posting to the main looper, and again when
 * the posted task runs. A cancel that lands between the two checks still stops the callback.
 */
package com.lorviren.view.control.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP client of the app. Each instance sends one request as soon as it is created, on its own
 * thread, and hands the reply to its callback on the main thread: status 1 with the body when the
 * server answered 200, otherwise the HTTP status (or -1 when the connection failed) with an error
 * text. After cancel() the callback is not called.
 */
public class NetClient {

    public interface NetResponseCallback {
        void onResponse(int status, String body);
    }

    private final NetResponseCallback callback;
    private volatile boolean cancelled;
    /**
     * Volatile because cancel reads it on the caller's thread while the request thread writes it.
     */
    private volatile HttpURLConnection connection;

    /** POSTs the params as a form to url. */
    public NetClient(Context context, String url, NetResponseCallback callback,
            List<? extends NameValuePair> params) {
        this.callback = callback;
        // Null or empty params give an empty form, which is still sent as a POST.
        start(url, encode(params), "UTF-8");
    }

    /** Sends url without params (a POST when post is true, else a GET) and reads the reply in charset. */
    public NetClient(Context context, boolean post, String url, String charset,
            NetResponseCallback callback) {
        this.callback = callback;
        // A null form selects a GET, and an empty form a POST with no body. A null charset falls
        // back to UTF-8 when the reply is read.
        start(url, post ? "" : null, charset);
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            // Disconnecting makes a connect or read in progress fail. The thread then ends with
            // status -1, which deliver drops.
            conn.disconnect();
        }
    }

    private static String encode(List<? extends NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            try {
                for (NameValuePair pair : params) {
                    // '&' goes only between pairs, and a null value leaves the name with nothing
                    // after '='. So (a,1),(b,null) gives "a=1&b=".
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                    if (pair.getValue() != null) {
                        form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form.toString();
    }

    private void start(final String url, final String form, final String charset) {
        new Thread("NetClient") {
            @Override
            public void run() {
                int status;
                String body;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Published before any network wait so cancel can disconnect it.
                    connection = conn;
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (form != null) {
                        byte[] data = form.getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        // Sends a Content-Length header and streams the body without buffering it.
                        conn.setFixedLengthStreamingMode(data.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(data);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        status = 1;
                        body = read(conn.getInputStream(), charset);
                    } else {
                        // Any code other than 200, including another 2xx, is reported as itself.
                        // For example, 404 gives (404, "HTTP 404 Not Found") when the server sends
                        // that message.
                        status = code;
                        body = "HTTP " + code + " " + conn.getResponseMessage();
                    }
                } catch (Exception e) {
                    // Timeouts, bad URLs and a cancel's disconnect all end here with status -1.
                    status = -1;
                    body = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                deliver(status, body);
            }
        }.start();
    }

    private static String read(InputStream in, String charset) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString(charset == null ? "UTF-8" : charset);
    }

    private void deliver(final int status, final String body) {
        if (cancelled || callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again because cancel may come after posting but before this task runs.
                if (!cancelled) {
                    callback.onResponse(status, body);
                }
            }
        });
    }
}
