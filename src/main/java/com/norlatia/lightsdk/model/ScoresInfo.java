/*
 * Holds one number, the current valid score, with a getter and setter.
 */
package com.norlatia.lightsdk.model;

public class ScoresInfo {
	private int curValidScore;

	public int getCurValidScore() {
		return curValidScore;
	}

	public void setCurValidScore(int curValidScore) {
		this.curValidScore = curValidScore;
	}
}
