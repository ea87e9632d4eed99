package com.lorviren.view.control.smarthome;

/**
 * Result of a data load: code 1 ok (data holds the list), below 100 a server status, 100-199 no
 * network, 200 and up other failures; message says what went wrong.
 */
public class LoadDataResult {
	public int code;
	public String message;
	public Object data;
}
