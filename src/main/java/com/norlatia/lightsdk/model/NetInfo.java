/*
 * Holds network state: an enable flag, up and down bandwidth, a status flag and a start-time
 * string named curStartNetTime.
 */
package com.norlatia.lightsdk.model;

public class NetInfo{
	/**
	 * A pattern in SimpleDateFormat syntax; curStartNetTime stays a raw string and is not parsed
	 * here.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final int NET_ENABLE_OFF = 0;
	public static final int NET_ENABLE_ON = 1;
	public static final int NET_STATUS_OFF = 0;
	public static final int NET_STATUS_ON = 1;
	/**
	 * The setters accept any int; nothing limits netEnable or netStatus to the ON/OFF constants
	 * above.
	 */
	private int netEnable;
	private int upBandWidth;
	private int downBandWidth;
	private int netStatus;
	private String curStartNetTime;

	public int getNetEnable() {
		return netEnable;
	}

	public void setNetEnable(int netEnable) {
		this.netEnable = netEnable;
	}

	public int getUpBandWidth() {
		return upBandWidth;
	}

	public void setUpBandWidth(int upBandWidth) {
		this.upBandWidth = upBandWidth;
	}

	public int getDownBandWidth() {
		return downBandWidth;
	}

	public void setDownBandWidth(int downBandWidth) {
		this.downBandWidth = downBandWidth;
	}

	public int getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(int netStatus) {
		this.netStatus = netStatus;
	}

	public String getCurStartNetTime() {
		return curStartNetTime;
	}

	public void setCurStartNetTime(String curStartNetTime) {
		this.curStartNetTime = curStartNetTime;
	}

}
