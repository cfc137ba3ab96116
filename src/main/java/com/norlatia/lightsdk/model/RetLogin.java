/*
 * Login reply: a token id plus an array of current device entries.
 */
package com.norlatia.lightsdk.model;

public class RetLogin {
	private String tokenId;
	private RetCurDevInfo[] curDevInfo;

	public String getTokenId() {
		return tokenId;
	}

	public RetCurDevInfo[] getCurDevInfo() {
		return curDevInfo;
	}
}
