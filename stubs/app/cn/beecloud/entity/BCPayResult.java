package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/**
 * Stand-in for the BeeCloud payment result (see cn.beecloud.BCPay): "SUCCESS", "CANCEL" or "FAIL".
 */
public class BCPayResult implements BCResult {
	private final String result;
	private final String errMsg;
	private final String detailInfo;

	public BCPayResult(String result, String errMsg, String detailInfo) {
		this.result = result;
		this.errMsg = errMsg;
		this.detailInfo = detailInfo;
	}

	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getDetailInfo() {
		return detailInfo;
	}
}
