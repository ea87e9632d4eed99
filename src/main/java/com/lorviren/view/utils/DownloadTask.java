/*
 * Runs on a worker thread to fetch the package at the updater's downloadUrl into a Download/
 * folder. A 200 or 206 reply stores the content length in fileSize and posts msgStart. Each chunk
 * is then written to disk, added to downloadedSize and followed by a msgProgress post. The finally
 * block closes both streams and posts msgFinished or msgFailed depending on how many bytes
 * arrived. Each post is guarded by isActive, so a reset on the UI thread stops further messages.
 */
package com.lorviren.view.utils;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;

class DownloadTask implements Runnable {

    final AppUpdater updater;

    DownloadTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            if (!updater.isActive()) {
                return;
            }
            String savePath = Utils.getFilePath(updater.context, "Download/");
            URL url = new URL(updater.downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each give up after 5000 ms; a timeout lands in the catch blocks and
            // then reports failure.
            conn.setReadTimeout(5000);
            conn.setRequestProperty("GET", "/Example.apk HTTP/1.1");
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Linux; U; Android 2.3.7; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            Log.d("conn.getResponseCode()==" + conn.getResponseCode());
            if (conn.getResponseCode() == HttpStatus.SC_OK
                    || conn.getResponseCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                // getContentLength returns -1 when the server sends no length.
                updater.fileSize = conn.getContentLength();
                if (!updater.isActive()) {
                    return;
                }
                Message msg = updater.handler.obtainMessage();
                msg.what = updater.msgStart;
                // Checked again because reset may run on the UI thread between the two checks.
                if (!updater.isActive()) {
                    return;
                }
                updater.handler.sendMessage(msg);
                Log.d("this.fileSize===" + updater.fileSize);
                inStream = conn.getInputStream();

                // Each read returns at most 1024 bytes, so a 1 MiB file produces at least 1024
                // progress messages.
                byte[] buffer = new byte[1024];
                int offset = 0;
                File dir = new File(savePath);
                if (!dir.exists())
                    dir.mkdirs();
                String fileName = updater.getFileName(conn, updater.downloadUrl);
                File apkfile = new File(savePath + fileName);

                outStream = new FileOutputStream(apkfile);
                Log.d("===downSize===" + updater.downloadedSize);
                // read returns -1 at end of stream, which ends the loop.
                while ((offset = inStream.read(buffer)) > 0) {
                    if (!updater.isActive()) {
                        return;
                    }
                    outStream.write(buffer, 0, offset);
                    updater.downloadedSize += offset;
                    if (!updater.isActive()) {
                        return;
                    }
                    msg = updater.handler.obtainMessage();
                    msg.what = updater.msgProgress;
                    if (!updater.isActive()) {
                        return;
                    }
                    updater.handler.sendMessage(msg);
                }
                outStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also runs after the early returns inside the try, so the streams are closed even
            // when the download is cancelled partway.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Report completion or failure, depending on how much was received
            if (updater.downloadedSize > 0
                    && updater.downloadedSize >= updater.fileSize) {
                // Example: 3000000 of 3000000 bytes finishes; 1200000 of 3000000 fails; with
                // fileSize -1, any data received counts as finished.
                if (!updater.isActive()) {
                    return;
                }
                Message msg = updater.handler.obtainMessage();
                msg.what = updater.msgFinished;
                if (!updater.isActive()) {
                    return;
                }
                updater.handler.sendMessage(msg);
            } else {
                // A reply other than 200 or 206 leaves downloadedSize at 0 and ends up here.
                if (!updater.isActive()) {
                    return;
                }
                Message msg = updater.handler.obtainMessage();
                msg.what = updater.msgFailed;
                if (!updater.isActive()) {
                    return;
                }
                updater.handler.sendMessage(msg);
            }
        }
    }
}
