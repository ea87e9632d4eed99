/*
 * Checks a server for a newer app build, asks the user whether to upgrade, downloads the package
 * and opens the system installer. checkVersion sends the request. handleResponse turns a response
 * code and body into one msgResult message for the handler, which runs on the thread that built
 * the updater, so every dialog is created there. After the user accepts, a DownloadTask thread
 * fills fileSize and downloadedSize and posts start, progress, finished or failed messages; the
 * handler routes these to showDownloadDialog, updateProgress, installApk or reset. Both threads
 * share the active flag: reset clears it, and each step checks isActive before touching the UI or
 * posting.
 */
package com.lorviren.view.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppUpdater {
    Handler handler;
    Context context;

    /**
     * Set by checkVersion and cleared by reset; while it is false, isActive returns false and
     * pending UI and download steps stop.
     */
    public boolean active;

    int newVersionCode = -1;

    int currentVersionCode = -1;

    String downloadUrl;

    /**
     * Bytes written so far; the download thread adds to it, and updateProgress and the completion
     * check read it.
     */
    int downloadedSize;

    /**
     * Content length reported by the server, also used as the progress bar's maximum.
     */
    int fileSize;

    /**
     * Values of Message.what that UpdateHandler dispatches on.
     */
    final short msgProgress = 275;

    final short msgFailed = -1;

    final short msgResult = 276;

    final short msgFinished = 277;

    final short msgStart = 278;

    /**
     * When false, results that are not an upgrade, such as the already up to date case, produce no
     * toast.
     */
    boolean showErrors = true;

    /**
     * True from sending a version request until UpdateHandler handles its result.
     */
    public boolean busy = false;

    // 显示下载的进度
    private ProgressBar progressBar;
    private TextView progressText;

    AlertDialog dialog = null;

    public boolean upgradeShown = false;

    public AppUpdater(Context context, boolean showErrors) {
        this.context = context;
        this.showErrors = showErrors;
        handler = new UpdateHandler(this);
    }

    public AppUpdater(Context context) {
        this(context, true);
    }

    /**
     * checkVersion runs before the new dialog exists, so the reset inside it cannot dismiss the
     * checking dialog; the result handler dismisses it later.
     */
    public void showCheckingDialog() {
        dismissDialog();
        checkVersion();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("正在检查版本更新...");
        dialog = builder.create();
        builder.setCancelable(true);
        dialog.show();
    }

    /**
     * progressBar and progressText are set only by showDownloadDialog, and the start message that
     * triggers it is posted before any progress message.
     */
    public void updateProgress(Message msg) {
        if (!isActive())
            return;
        progressBar.setProgress(downloadedSize);
        // Float division avoids truncating to 0: 500000 of 2000000 bytes gives 0.25 * 100 = 25%.
        int result = (int) ((float) progressBar.getProgress()
                / (float) progressBar.getMax() * 100);
        progressText.setText(result + "%");
        Log.d("===result==" + result);
        Log.d("progressBar.getProgress()===" + progressBar.getProgress()
                + "===progressBar.getMax()==" + progressBar.getMax());
    }

    public void showUpgradeDialog() {
        if (dialog != null)
            dialog.dismiss();
        if (!isActive())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_upgrade_title));
        builder.setMessage(context.getString(R.string.app_upgrade_info));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.sure),
                new DownloadClickListener(this)).setNegativeButton(
                context.getString(R.string.later_btn), new LaterClickListener(this));
        if (!isActive())
            return;
        dialog = builder.create();
        dialog.show();
        upgradeShown = true;
    }

    public void startDownload() {
        // Zeroed before the thread starts, so bytes from an earlier attempt cannot make this one
        // look finished.
        downloadedSize = 0;
        Thread thread = new Thread(new DownloadTask(this));
        thread.start();
    }

    public String getFileName(HttpURLConnection conn, String path) {
        // Only the path is used: text after the last slash, e.g. a path ending in /files/app-2.apk
        // gives app-2.apk; with no slash, lastIndexOf is -1 and the whole path comes back.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public void logHeaders(HttpURLConnection conn) {
        Map<String, List<String>> headers = conn.getHeaderFields();
        for (String key : headers.keySet()) {
            String value = conn.getHeaderField(key);
            Log.d(key + "    " + value);
        }
    }

    public void installApk() {
        if (dialog != null)
            dialog.dismiss();
        // Rebuilds the same Download/ file name DownloadTask saved to; the installer opens only if
        // that file exists.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        String savePath = Utils.getFilePath(context, "Download/" + fileName);
        File apkfile = new File(savePath);
        Log.d("==apkFile===" + apkfile.getAbsolutePath());
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    /**
     * Keeps the inflated views in fields for updateProgress; the maximum is fileSize, which
     * DownloadTask stores before it posts the start message.
     */
    public void showDownloadDialog(Message msg) {
        if (dialog != null)
            dialog.dismiss();

        if (!isActive())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_upgrade_title));
        View downloadViewLayout = LayoutInflater.from(context).inflate(
                R.layout.dialog_download_view, null);
        builder.setView(downloadViewLayout);
        progressBar = (ProgressBar) downloadViewLayout
                .findViewById(R.id.progressBar);
        progressText = (TextView) downloadViewLayout
                .findViewById(R.id.currProgress);
        progressText.setText("0%");
        progressBar.setMax(fileSize);
        builder.setNegativeButton(context.getString(R.string.cancel),
                new CancelUpdateClickListener(this));
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showToast(String msg) {
        if (!isActive())
            return;
        Utils.showToast(context, msg);
    }

    public void checkVersion() {
        if (!NetUtils.isNetworkAvailable(context)) {
            dismissDialog();
            showToast(context.getString(R.string.network_not_available));
            return;
        }
        // A second call while a request is pending clears busy and returns without sending
        // anything.
        if (busy) {
            busy = false;
            return;
        }
        // Dismisses any open dialog and clears active before it is set again for this request.
        reset();
        active = true;
        busy = true;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_flag", "0"));

        new NetClient(context, AppConfig.baseUrl + "app-json/get_latest_app_info_flag",
                new VersionCheckListener(this), params);
    }

    /**
     * If still active, builds one msgResult message: arg1 stays 1 only when a newer version was
     * found, otherwise it is non-1 and obj holds the text to toast.
     */
    public void handleResponse(int responseCode, String cmd) {
        if (isActive()) {
            Message msg = handler.obtainMessage();
            msg.arg2 = 0;
            if (responseCode == 1) {
                JSONObject json = null;
                try {
                    json = new JSONObject(cmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unparseable body: the raw text stays in cmd and is shown as the message.
                if (json == null) {
                    responseCode = -1;
                } else {
                    try {
                        int status = json.getInt("status");
                        Log.d("===status===" + status + "==status==1==" + (status == 1));
                        if (status == 1) {// 成功
                            newVersionCode = json.getInt("ver_number");
                            json.getString("ver_name");
                            downloadUrl = json.getString("ver_path");

                            if (!isActive()) {
                                return;
                            }

                            currentVersionCode = Utils.getVersionCode(context);
                            Log.d("nunber==" + newVersionCode + "===ver_path==" + downloadUrl + "===versionCode==" + currentVersionCode);
                            // Example: server ver_number 12 against installed 10 sets arg2 to 1
                            // and leads to the upgrade dialog; 10 against 10 leaves 0 and reports
                            // already up to date; a value still at -1 never counts as newer.
                            if (newVersionCode != -1 && currentVersionCode != -1 && newVersionCode > currentVersionCode) {
                                msg.arg2 = 1;
                            }
                            Log.d("s_version====" + newVersionCode + "===versionCode==" + currentVersionCode);

                        }
                        if (msg.arg2 != 1) {
                            if (!isActive()) {
                                return;
                            }
                            cmd = context.getString(R.string.version_is_new);
                            responseCode = -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!isActive()) {
                            return;
                        }
                        responseCode = -1;
                        cmd = context.getString(R.string.version_is_new);
                    }
                }
            } else {
                // Keeps the non-1 code; an empty body is replaced by the up-to-date text so the
                // toast is not blank.
                try {
                    if (cmd == null || cmd.length() == 0) {
                        if (isActive()) {
                            cmd = context.getString(R.string.version_is_new);
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isActive()) {
                        return;
                    }
                    responseCode = -1;
                    cmd = context.getString(R.string.version_is_new);
                }
            }

            msg.arg1 = responseCode;
            msg.obj = cmd;
            msg.what = msgResult;
            if (isActive()) {
                handler.sendMessage(msg);
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void reset() {
        active = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Both threads call this before each UI or posting step, so a cancel through reset stops
     * further work.
     */
    public boolean isActive() {
        return active && context != null;
    }
}
