/*
 * Carries the trade number and creation time of an order; ParamRechargeOrder keeps one of these as
 * orderRetInfo.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public class RechargeOrderInfo implements Serializable {
	/**
	 * A pattern for the time string; trade_createtime itself is stored unparsed.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final long serialVersionUID = 3086952114530487604L;
	private String trade_no;
	private String trade_createtime;

	public String getTrade_createtime() {
		return trade_createtime;
	}

	public void setTrade_createtime(String trade_createtime) {
		this.trade_createtime = trade_createtime;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
}
