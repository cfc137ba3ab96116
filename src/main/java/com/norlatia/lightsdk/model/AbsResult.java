/*
 * Holds one server reply's error number, message and raw data object; toString joins all three as
 * errNum:…;errMsg:…;data:….
 */
package com.norlatia.lightsdk.model;

import com.google.gson.JsonObject;

/**
 * A server reply: {"errNum": int, "errMsg": string, "data": {...}}; errNum 0 is success.
 */
public class AbsResult {
	private int errNum;
	private String errMsg;
	private JsonObject data;

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public JsonObject getData() {
		return data;
	}

	@Override
	public String toString() {
		// A null message or data prints as the word null.
		return "errNum:" + errNum + ";errMsg:" + errMsg + ";data:" + data;
	}
}
