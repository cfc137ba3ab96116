/*
 * Holds a single count, curValidFreeTimes, with a getter and setter and nothing else.
 */
package com.norlatia.lightsdk.model;

public class FreeGameInfo {
	private int curValidFreeTimes;

	public int getCurValidFreeTimes() {
		return curValidFreeTimes;
	}

	public void setCurValidFreeTimes(int curValidFreeTimes) {
		this.curValidFreeTimes = curValidFreeTimes;
	}
}
