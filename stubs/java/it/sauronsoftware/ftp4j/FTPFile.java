package it.sauronsoftware.ftp4j;

import java.util.Date;

/**
 * Stand-in for ftp4j's FTPFile (the ftp4j library is not served): one entry of an FTP folder
 * listing, with the members the app calls, read from the Apache commons-net entry it wraps.
 */
public class FTPFile {
	public static final int TYPE_FILE = 0;
	public static final int TYPE_DIRECTORY = 1;

	private final org.apache.commons.net.ftp.FTPFile file;

	public FTPFile(org.apache.commons.net.ftp.FTPFile file) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public long getSize() {
		return file.getSize();
	}

	public int getType() {
		return file.isDirectory() ? TYPE_DIRECTORY : TYPE_FILE;
	}

	public Date getModifiedDate() {
		return file.getTimestamp() == null ? new Date(0) : file.getTimestamp().getTime();
	}
}
