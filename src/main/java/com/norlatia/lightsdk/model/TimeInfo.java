/*
 * Holds used, valid, free and left time counts plus a start-time string. The setters do not keep
 * the counts consistent with each other, so leftTime is stored, not derived.
 */
package com.norlatia.lightsdk.model;

public class TimeInfo {

	private int usedTime;
	private int validTime;
	private int freeTime;
	private int leftTime;
	private String curStartNetTime;
	
	public int getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(int usedTime) {
		this.usedTime = usedTime;
	}

	public String getCurStartNetTime() {
		return curStartNetTime;
	}

	public void setCurStartNetTime(String curStartNetTime) {
		this.curStartNetTime = curStartNetTime;
	}

	public int getFreeTime() {
		return freeTime;
	}

	public void setFreeTime(int freeTime) {
		this.freeTime = freeTime;
	}

	public int getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}
}
