/*
 * Holds one value, lastEndNetTime, kept as a string rather than parsed into a time.
 */
package com.norlatia.lightsdk.model;

public class NetHistoryInfo {
	private String lastEndNetTime;

	public String getLastEndNetTime() {
		return lastEndNetTime;
	}

	public void setLastEndNetTime(String lastEndNetTime) {
		this.lastEndNetTime = lastEndNetTime;
	}
}
