/*
 * One device entry of a login reply: its net status and MAC.
 */
package com.norlatia.lightsdk.model;

public class RetCurDevInfo {
	private int netStatus;
	private String deviceMac;

	public int getNetStatus() {
		return netStatus;
	}

	public String getDeviceMac() {
		return deviceMac;
	}
}
