/*
 * Keeps two task queues, uploads and downloads, each keyed by entry key and locked on the map
 * itself. Callers first add entries, which resets them to waiting, then start them; start hands
 * the list to a pool thread, where runTasks copies each entry still queued and waiting over one
 * reused connection, and on success drops it from the queue and saves an upload or download
 * record. Status is written from both the caller's thread and the worker, and setting paused is
 * how a running copy is stopped. Progress changes reach the handler as empty messages carrying the
 * type given to start.
 */
package com.lorviren.view.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lorviren.view.control.ThreadPoolManager;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.model.table.DownloadRecord;
import com.lorviren.view.model.table.UploadRecord;
import com.lorviren.view.model.table.UserInfo;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's client of the FTP share on the central controller, on Apache commons-net: lists
 * folders, fetches files, and runs the upload and download tasks, keeping their progress and, once
 * done, a record. The share is on the controller's host (UserInfo.serverIp, "host" or "host:port"
 * as the cloud's reply gave it), at the port of the setting app_config/ftp_port (21 when unset),
 * signed in anonymously.
 */
public class FtpClientHolder {
	public static final String KEY_FTP_PORT = "ftp_port";
	/** Working folder of the share, known after the first sign-in; empty until then. */
	public static String FTP_ROOT = "";
	/** The user whom the tasks and records belong to. */
	public static int targetId;

	/**
	 * Waiting means queued for a worker; paused stops a copy at its next block and keeps runTasks
	 * from picking it up; failed is set when a transfer throws while the entry is not paused.
	 */
	public static final int STATUS_WAITING = -1;
	public static final int STATUS_PAUSED = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_FAILED = 2;

	static FtpClientHolder instance;

	/**
	 * Every access locks on the map; an entry leaves only through removeTask, whether a caller
	 * asks or a copy has finished.
	 */
	final LinkedHashMap<String, FileEntry> uploads = new LinkedHashMap<String, FileEntry>();
	final LinkedHashMap<String, FileEntry> downloads = new LinkedHashMap<String, FileEntry>();
	/**
	 * When set, runTasks pauses each task it reaches while NetUtils reports no Wi-Fi, instead of
	 * transferring it.
	 */
	boolean wifiOnly;
	boolean filterUploaded = true;
	boolean filterDownloaded = true;
	/** Told the manager type (1 upload, 3 download) of each task change. */
	Handler handler;

	public static synchronized FtpClientHolder getInstance() {
		if (instance == null) {
			instance = new FtpClientHolder();
		}
		// Each call resets targetId to the current UserInfo.userId, so the owner follows whichever
		// user last asked for the holder.
		targetId = UserInfo.userId;
		return instance;
	}

	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	/** Whether files already uploaded (recorded) are left out of a new upload. */
	public boolean isFilterUploaded() {
		return filterUploaded;
	}

	public boolean isFilterDownloaded() {
		return filterDownloaded;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	FTPClient open() throws IOException {
		Context context = ZZGXApplication.getAppContext();
		// A serverIp of the form host:port is cut to the part before the first colon (a colon at
		// index 0 is kept), because the port always comes from the setting; each call opens a new
		// connection.
		String host = UserInfo.serverIp == null ? "" : UserInfo.serverIp.trim();
		if (host.indexOf(':') > 0) {
			host = host.substring(0, host.indexOf(':'));
		}
		int port = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_FTP_PORT, 21);
		FTPClient client = new FTPClient();
		client.setControlEncoding("UTF-8");
		client.setConnectTimeout(10000);
		client.connect(host, port);
		// A refused greeting or login disconnects before throwing, so callers get either a
		// signed-in client or an IOException.
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login("anonymous", "")) {
			client.disconnect();
			throw new IOException("ftp login refused: " + client.getReplyString());
		}
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		return client;
	}

	/**
	 * Null-safe; a failing disconnect is only logged, so this can run in finally blocks and after
	 * errors without replacing the first exception.
	 */
	static void close(FTPClient client) {
		try {
			if (client != null && client.isConnected()) {
				client.disconnect();
			}
		} catch (IOException e) {
			Log.d("==ftp close==" + e);
		}
	}

	/** Signs in and keeps the share's working folder as FTP_ROOT. */
	public String loadRoot() throws IOException {
		FTPClient client = open();
		try {
			FTP_ROOT = client.printWorkingDirectory();
			return FTP_ROOT;
		} finally {
			close(client);
		}
	}

	/** The entries of a folder of the share. */
	public FTPFile[] listFiles(String folder) throws IOException {
		FTPClient client = open();
		try {
			org.apache.commons.net.ftp.FTPFile[] list = client.listFiles(folder);
			ArrayList<FTPFile> files = new ArrayList<FTPFile>();
			for (org.apache.commons.net.ftp.FTPFile f : list) {
				// The folder itself and its parent are left out of the result.
				if (f != null && !".".equals(f.getName()) && !"..".equals(f.getName())) {
					files.add(new FTPFile(f));
				}
			}
			return files.toArray(new FTPFile[files.size()]);
		} finally {
			close(client);
		}
	}

	/** Fetches one file of the share to a local file. */
	public void retrieveFile(String remote, File local) throws IOException {
		FTPClient client = open();
		try {
			// No entry is passed, so this fetch has no progress count and cannot be paused.
			copy(client, remote, local, false, null);
		} finally {
			close(client);
		}
	}

	LinkedHashMap<String, FileEntry> tasks(boolean upload) {
		return upload ? uploads : downloads;
	}

	public boolean hasUploadTask(String key) {
		synchronized (uploads) {
			return uploads.containsKey(key);
		}
	}

	public void removeUploadTask(String key) {
		removeTask(true, key);
	}

	public void addUploadTasks(Map<String, FileEntry> items) {
		addTasks(true, items);
	}

	/**
	 * Only entries already added with addUploadTasks and still waiting run; runTasks skips any
	 * others in items.
	 */
	public void startUploads(Map<String, FileEntry> items, int type) {
		start(true, new ArrayList<FileEntry>(items.values()), type);
	}

	public boolean hasDownloadTask(String key) {
		synchronized (downloads) {
			return downloads.containsKey(key);
		}
	}

	public void removeDownloadTask(String key) {
		removeTask(false, key);
	}

	public void addDownloadTasks(Map<String, FileEntry> items) {
		addTasks(false, items);
	}

	public void startDownloads(Map<String, FileEntry> items, int type) {
		start(false, new ArrayList<FileEntry>(items.values()), type);
	}

	void addTasks(boolean upload, Map<String, FileEntry> items) {
		LinkedHashMap<String, FileEntry> tasks = tasks(upload);
		synchronized (tasks) {
			for (FileEntry entry : items.values()) {
				entry.setStatus(STATUS_WAITING);
				entry.setTransferSize(0);
				// A key already queued is replaced by the new entry but keeps its place in the
				// order, as LinkedHashMap.put does for an existing key.
				tasks.put(entry.getKey(), entry);
			}
		}
	}

	public void removeTask(boolean upload, String key) {
		LinkedHashMap<String, FileEntry> tasks = tasks(upload);
		synchronized (tasks) {
			FileEntry entry = tasks.remove(key);
			if (entry != null) {
				// Marking the removed entry paused makes a copy running on it stop at its next
				// block.
				entry.setStatus(STATUS_PAUSED);
			}
		}
	}

	/** The tasks still to finish, in the order they were added. */
	public ArrayList<FileEntry> getTasks(boolean upload) {
		LinkedHashMap<String, FileEntry> tasks = tasks(upload);
		synchronized (tasks) {
			// A snapshot, so callers can iterate and change statuses without holding the lock.
			return new ArrayList<FileEntry>(tasks.values());
		}
	}

	/** Starts every task not running: all start. */
	public void startAll(boolean upload, int type) {
		ArrayList<FileEntry> list = new ArrayList<FileEntry>();
		for (FileEntry entry : getTasks(upload)) {
			// Failed and paused entries go back to waiting on one new worker; running or waiting
			// ones stay with the worker that already has them.
			if (entry.getStatus() != STATUS_RUNNING && entry.getStatus() != STATUS_WAITING) {
				entry.setStatus(STATUS_WAITING);
				list.add(entry);
			}
		}
		start(upload, list, type);
	}

	/** Pauses every task; a running one stops at its next block. */
	public void pauseAll(boolean upload) {
		for (FileEntry entry : getTasks(upload)) {
			// No change message is sent; waiting entries become paused too, so runTasks skips
			// them.
			entry.setStatus(STATUS_PAUSED);
		}
	}

	void start(final boolean upload, final ArrayList<FileEntry> entries, final int type) {
		if (entries.isEmpty()) {
			return;
		}
		ThreadPoolManager.getDefault().execute(new Runnable() {
			@Override
			public void run() {
				runTasks(upload, entries, type);
			}
		});
	}

	void notifyChanged(int type) {
		// Read once into a local so a concurrent setHandler(null) between the check and the send
		// cannot break it.
		Handler h = handler;
		if (h != null) {
			h.sendEmptyMessage(type);
		}
	}

	/**
	 * One entry after another on a pool thread. The client is opened lazily and reused; after a
	 * failure it is closed and nulled so the next entry reconnects. to is the remote target for an
	 * upload and the local absolute path for a download, and it is what the record stores.
	 */
	void runTasks(boolean upload, ArrayList<FileEntry> entries, int type) {
		Context context = ZZGXApplication.getAppContext();
		FTPClient client = null;
		for (FileEntry entry : entries) {
			if (entry.getStatus() != STATUS_WAITING || !(upload ? hasUploadTask(entry.getKey()) : hasDownloadTask(entry.getKey()))) {
				continue;
			}
			if (wifiOnly && !NetUtils.isWifi(context)) {
				entry.setStatus(STATUS_PAUSED);
				notifyChanged(type);
				continue;
			}
			entry.setStatus(STATUS_RUNNING);
			notifyChanged(type);
			try {
				if (client == null || !client.isConnected()) {
					client = open();
				}
				String to;
				if (upload) {
					to = joinPath(entry.getRemotePath(), entry.getName());
					copy(client, to, new File(entry.getPath()), true, entry);
				} else {
					to = new File(entry.getPath(), entry.getName()).getAbsolutePath();
					copy(client, entry.getRemotePath(), new File(to), false, entry);
				}
				// A pause during the copy leaves the entry queued with its partial count, writes
				// no record, and skips the change message below.
				if (entry.getStatus() == STATUS_PAUSED) {
					continue;
				}
				removeTask(upload, entry.getKey());
				entry.setUpdateDate(DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
				SQLiteDatabase db = ZZGXApplication.getDatabase();
				(upload ? new UploadRecord() : DownloadRecord.getInstance()).save(db, entry, to);
			} catch (IOException e) {
				Log.d("==ftp transfer failed==" + entry.getKey() + "==" + e);
				// A paused entry whose cut-off transfer then throws, for example in
				// completePendingCommand, stays paused rather than failed.
				if (entry.getStatus() != STATUS_PAUSED) {
					entry.setStatus(STATUS_FAILED);
				}
				close(client);
				client = null;
			}
			notifyChanged(type);
		}
		close(client);
	}

	static String joinPath(String folder, String name) {
		// Adds a slash only when missing: "a/" or "a" with "b" both give "a/b".
		return folder.endsWith("/") ? folder + name : folder + "/" + name;
	}

	/** Copies a file or a whole folder either way, counting into the entry and stopping on pause. */
	void copy(FTPClient client, String remote, File local, boolean upload, FileEntry entry) throws IOException {
		// For an upload the local file decides; for a download, whether the remote path can be
		// entered. Folders recurse child by child into the same entry, so its transfer size is the
		// sum over all files, and a folder's own call returns before the stream part.
		if (upload ? local.isDirectory() : isRemoteFolder(client, remote)) {
			if (upload) {
				client.makeDirectory(remote);
				File[] children = local.listFiles();
				for (int i = 0; children != null && i < children.length; i++) {
					copy(client, joinPath(remote, children[i].getName()), children[i], true, entry);
				}
			} else {
				local.mkdirs();
				for (org.apache.commons.net.ftp.FTPFile f : client.listFiles(remote)) {
					if (!".".equals(f.getName()) && !"..".equals(f.getName())) {
						copy(client, joinPath(remote, f.getName()), new File(local, f.getName()), false, entry);
					}
				}
			}
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			if (upload) {
				in = new FileInputStream(local);
				out = client.storeFileStream(remote);
			} else {
				local.getParentFile().mkdirs();
				in = client.retrieveFileStream(remote);
				out = new FileOutputStream(local);
			}
			// A null stream means the server refused the transfer command; its reply text goes
			// into the exception.
			if (in == null || out == null) {
				throw new IOException("ftp refused " + remote + ": " + client.getReplyString());
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				// Checked after each read, so the block just read is dropped and the target is
				// left partly written.
				if (entry != null && entry.getStatus() == STATUS_PAUSED) {
					break;
				}
				out.write(buffer, 0, n);
				if (entry != null) {
					entry.setTransferSize(entry.getTransferSize() + n);
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		// After a stream transfer commons-net must read the server's closing reply before the
		// connection takes another command; the streams are closed first, as it requires.
		if (!client.completePendingCommand()) {
			throw new IOException("ftp transfer of " + remote + " failed: " + client.getReplyString());
		}
	}

	static boolean isRemoteFolder(FTPClient client, String remote) throws IOException {
		// Tries to enter the path, then returns to the previous working folder so later relative
		// paths are unaffected; an empty path counts as a file.
		String here = client.printWorkingDirectory();
		boolean folder = !TextUtils.isEmpty(remote) && client.changeWorkingDirectory(remote);
		client.changeWorkingDirectory(here);
		return folder;
	}
}
