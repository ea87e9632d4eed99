/*
 * Models one camera device: connection settings with defaults, its channel list, online and
 * playing flags, and a playback time range. fromJson builds a device from a server JSON object,
 * and the channel lookups scan the list it creates. The time range is held twice, as Calendar
 * objects and as NET_DVR_TIME structures. setTimeRange, syncNetTimes and initDefaultTimes rebuild
 * the structures from the calendars so the two stay in step. isSameDevice compares two devices by
 * id and connection settings.
 */
package com.lorviren.view.app.hic;

import android.os.Parcel;

import com.hikvision.netsdk.NET_DVR_TIME;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备
 */
public class HCDevice {
	private int id;// 设备ID
	private String name;// 设备名
	private int deviceType = 1;// 设备类型
	private String ip;// 设备IP地址
	private int port = 8000;// 端口
	private String loginName = "admin";// 登录名
	private String loginPwd = "12345";// 登录密码
	private int channelNums;// 通道数量
	private int frameFlag = 0;// 码流标识（0:主码流;1:子码流）
	/**
	 * Starts at -1 until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;// 通道选中状态
	/**
	 * Stays null when the JSON has no channels or an empty channel array.
	 */
	private ArrayList<HCChannel> channels;

	private boolean online;//在线状态
	public HCDevice(){
		
	}
	
	public HCDevice(Parcel in){
		
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public int getChannelNums() {
		return channelNums;
	}

	public void setChannelNums(int channelNums) {
		this.channelNums = channelNums;
	}

	public int getFrameFlag() {
		return frameFlag;
	}

	public void setFrameFlag(int frameFlag) {
		this.frameFlag = frameFlag;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public ArrayList<HCChannel> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<HCChannel> channels) {
		this.channels = channels;
	}
	
	/**
	 * Returns null when index is at or past the count; with 4 channels, index 4 gives null.
	 */
	public HCChannel getChannelAt(int index) {
		int count = Utils.getSize(channels);
		if(count <= index){
			return null;
		}
		return channels.get(index);
	}
	
	/**
	 * Linear scan; when ids repeat, the first match in list order is returned.
	 */
	public HCChannel findChannelById(int id) {
		HCChannel item = null;
		int count = Utils.getSize(channels);
		for(int i=0;i<count;i++){
			item = channels.get(i);
			if(item.getId() == id){
				return item;
			}
		}
		return null;
	}

	/**
	 * Same scan as findChannelById, but matching on channel number.
	 */
	public HCChannel findChannelByNo(int channelNo) {
		HCChannel item = null;
		int count = Utils.getSize(channels);
		for(int i=0;i<count;i++){
			item = channels.get(i);
			if(item.getChannelNo() == channelNo){
				return item;
			}
		}
		return null;
	}
	/**
	 * Missing port and frameFlag fall back to 8000 and 0. The other fields rely on the JSON
	 * helper's handling of missing keys. Device keys are camelCase, while channel keys use
	 * channel_no.
	 */
	public static HCDevice fromJson(JSONObject json){
		HCDevice item = new HCDevice();
		item.setId(JSON.getInt(json, "id"));		
		item.setPort(JSON.optInt(json, "port",8000));
		item.setFrameFlag(JSON.optInt(json, "frameFlag",0));
		item.setChannelNums(JSON.getInt(json, "channelNums"));
		item.setName(JSON.getString(json, "name"));
		item.setDeviceType(JSON.getInt(json, "type"));
		item.setLoginName(JSON.getString(json, "loginName"));
		item.setLoginPwd(JSON.getString(json, "loginPwd"));
		item.setIp(JSON.getString(json, "ip"));
		
		JSONArray jsonArray = JSON.getJSONArray(json, "channels");		
		// setId runs before this loop so each channel can copy the device id. Null array entries
		// are skipped, so the list can be shorter than the array.
		if(jsonArray != null && jsonArray.length()>0){
			int count = jsonArray.length();
			ArrayList<HCChannel> list = new ArrayList<HCChannel>(count);
			JSONObject jsonObj = null;
			HCChannel channelInfo = null;			
			for(int i=0; i<count; i++){
				jsonObj = JSON.getJSONObject(jsonArray, i);
				if(jsonObj != null){
					channelInfo = new HCChannel();
					channelInfo.setDeviceId(item.getId());
					channelInfo.setId(JSON.getInt(jsonObj, "id"));
					channelInfo.setChannelNo(JSON.getInt(jsonObj, "channel_no"));
					channelInfo.setName(JSON.getString(jsonObj, "name"));
					list.add(channelInfo);
				}
			}
			item.setChannels(list);
		}
		return item;
	}
	
	public boolean getOnline() {
            return online;
    }

    public void setOnline(boolean online) {
            this.online = online;
    }
    
	/**
	 * Ids must match first. IP, login name and password are then compared ignoring case, and port
	 * and frame flag exactly. Name and channel count are not compared.
	 */
	public boolean isSameDevice(HCDevice other){
		if(other == null || other.getId()!= this.id){
			return false;
		}
		
		boolean result = other.getIp().equalsIgnoreCase(this.ip) && 
		other.getPort() == this.port && 
		other.getLoginName().equalsIgnoreCase(this.loginName) &&
		other.getLoginPwd().equalsIgnoreCase(this.loginPwd) && 
		other.getFrameFlag() == this.frameFlag;
		if(!result){
			System.out.println(("HCDevice isEqual ="+result));
		}
		return result;
	}
	
	public void printTime(NET_DVR_TIME time){
		System.out.println("time==="+time);
		if(time != null){
			System.out.print("y="+time.dwYear+";m="+time.dwMonth+";d="+time.dwDay+";h="+time.dwHour+";m="+time.dwMinute+";s="+time.dwSecond);
		}
	}
	
	private NET_DVR_TIME startTime;
	private NET_DVR_TIME endTime;
	
	private Calendar startCalendar;
	private Calendar endCalendar;
	
	public NET_DVR_TIME getStartTime() {
		return startTime;
	}

	public void setStartTime(NET_DVR_TIME startTime) {
		this.startTime = startTime;
	}

	public NET_DVR_TIME getEndTime() {
		return endTime;
	}

	public void setEndTime(NET_DVR_TIME endTime) {
		this.endTime = endTime;
	}

	public Calendar getStartCalendar() {
		return startCalendar;
	}

	public void setStartCalendar(Calendar startCalendar) {
		this.startCalendar = startCalendar;
	}

	public Calendar getEndCalendar() {
		return endCalendar;
	}

	public void setEndCalendar(Calendar endCalendar) {
		this.endCalendar = endCalendar;
	}

	/**
	 * Does nothing unless both calendars are given; otherwise it stores them and rebuilds both
	 * NET_DVR_TIME values.
	 */
	public void setTimeRange(Calendar start,Calendar end){
		if(start == null || end == null){
			return ;
		}
    	this.startCalendar = start;
    	this.endCalendar = end;   
    	syncNetTimes();
	}
	
	/**
	 * Needs both calendars set. Calendar.MONTH counts from 0, hence the +1: March reads as 2 and
	 * is stored as 3.
	 */
	public void syncNetTimes(){
		int y = 0;
		int m = 0;
		int d = 0;
		int h = 0;
		int min = 0;
		int s = 0;
    	
    	y = startCalendar.get(Calendar.YEAR);
    	m = startCalendar.get(Calendar.MONTH)+1;
    	d = startCalendar.get(Calendar.DAY_OF_MONTH);
    	h = startCalendar.get(Calendar.HOUR_OF_DAY);
    	min = startCalendar.get(Calendar.MINUTE);
    	s = startCalendar.get(Calendar.SECOND);
    	
    	startTime = new NET_DVR_TIME();
    	startTime.dwYear = y;
    	startTime.dwMonth = m;
    	startTime.dwDay = d;
    	startTime.dwHour = h;
    	startTime.dwMinute = min;
    	startTime.dwSecond = s;
    	
    	y = endCalendar.get(Calendar.YEAR);
    	m = endCalendar.get(Calendar.MONTH)+1;
    	d = endCalendar.get(Calendar.DAY_OF_MONTH);
    	h = endCalendar.get(Calendar.HOUR_OF_DAY);
    	min = endCalendar.get(Calendar.MINUTE);
    	s = endCalendar.get(Calendar.SECOND);
    	
    	endTime = new NET_DVR_TIME();
    	endTime.dwYear = y;
    	endTime.dwMonth = m;
    	endTime.dwDay = d;
    	endTime.dwHour = h;
    	endTime.dwMinute = min;
    	endTime.dwSecond = s;
	}
	
	/**
	 * A missing end defaults to now and a missing start to exactly 24 hours before the end. For
	 * example, an end at 10:00 on the 5th gives a start at 10:00 on the 4th. Calendars that are
	 * already set are kept, and only the structures are rebuilt.
	 */
	public void initDefaultTimes(){
    	if(endCalendar == null){
    		endCalendar = Calendar.getInstance();
    	}
		int y = 0;
		int m = 0;
		int d = 0;
		int h = 0;
		int min = 0;
		int s = 0;
		y = endCalendar.get(Calendar.YEAR);
    	m = endCalendar.get(Calendar.MONTH)+1;
    	d = endCalendar.get(Calendar.DAY_OF_MONTH);
    	h = endCalendar.get(Calendar.HOUR_OF_DAY);
    	min = endCalendar.get(Calendar.MINUTE);
    	s = endCalendar.get(Calendar.SECOND);
    	
    	if(startCalendar == null){
    		long preDayLong = endCalendar.getTimeInMillis()-24L*60*60*1000;
    		startCalendar = Calendar.getInstance();
    		startCalendar.setTimeInMillis(preDayLong);//前一天    		
    	}    	
    	
    	StringBuilder sb= new StringBuilder();
    	startTime = new NET_DVR_TIME();
    	startTime.dwYear = startCalendar.get(Calendar.YEAR);
    	startTime.dwMonth = startCalendar.get(Calendar.MONTH)+1;
    	startTime.dwDay = startCalendar.get(Calendar.DAY_OF_MONTH);
    	startTime.dwHour = startCalendar.get(Calendar.HOUR_OF_DAY);
    	startTime.dwMinute = startCalendar.get(Calendar.MINUTE);
    	startTime.dwSecond = startCalendar.get(Calendar.SECOND);
    	
    	endTime = new NET_DVR_TIME();
    	endTime.dwYear = y;
    	endTime.dwMonth = m;
    	endTime.dwDay = d;
    	endTime.dwHour = h;
    	endTime.dwMinute = min;
    	endTime.dwSecond = s;
	}
	
	/**
	 * Both intervals default to 33 until set.
	 */
	private int frameInterval = 33;
	
	private int reconnectInterval = 33;
	
	public int getFrameInterval() {
		return frameInterval;
	}

	public void setFrameInterval(int frameInterval) {
		this.frameInterval = frameInterval;
	}

	public int getReconnectInterval() {
		return reconnectInterval;
	}

	public void setReconnectInterval(int reconnectInterval) {
		this.reconnectInterval = reconnectInterval;
	}
	
	private boolean playing;
	 public boolean getPlaying() {
			return playing;
     }

     public void setPlaying(boolean playing) {
			this.playing = playing;
     }

	/**
	 * Masks the password and prints the result to standard output on every call.
	 */
	@Override
	public String toString(){
	 	 StringBuilder sb = new StringBuilder();
	 	 sb.append("HCDevice onResume ip:").append(ip).append(";");
	 	 sb.append("port:").append(port).append(";");
	 	 sb.append("loginName:").append(loginName).append(";");
	 	 sb.append("loginPwd:").append("******").append(";");
	 	 sb.append("streamType:").append(frameFlag).append(";");
	 	 System.out.println(sb.toString());
	 	 return sb.toString();
	}
}
