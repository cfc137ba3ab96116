/*
 * Serializable record of one recharge: both accounts, trade number, creation time and status, fee,
 * channel, up and down bandwidth and months, exposed through plain accessors.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public class RechargeRecordInfo implements Serializable {
	/**
	 * With a fixed id, Java serialization checks this declared value instead of one computed from
	 * the class, so adding fields does not by itself stop older data from being read.
	 */
	private static final long serialVersionUID = 9025519802373617829L;
	private String account;
	private String recharge_account;
	private String trade_no;
	private String trade_createtime;
	/**
	 * Status and creation time are kept as strings; nothing here checks or parses them.
	 */
	private String trade_status;
	private int total_fee;
	private String channel_type;
	private int up_bandwidth;
	private int down_bandwidth;
	private int months;
	

	public String getAccount() {
		return account;
	}

	/**
	 * Stored as given; unlike ParamRechargeOrder, no SdkUtils.formatPhoneNum call is made.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public String getRecharge_account() {
		return recharge_account;
	}

	public void setRecharge_account(String recharge_account) {
		this.recharge_account = recharge_account;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getTrade_createtime() {
		return trade_createtime;
	}

	public void setTrade_createtime(String trade_createtime) {
		this.trade_createtime = trade_createtime;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public int getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(int total_fee) {
		this.total_fee = total_fee;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}

	public int getUp_bandwidth() {
		return up_bandwidth;
	}

	public void setUp_bandwidth(int up_bandwidth) {
		this.up_bandwidth = up_bandwidth;
	}

	public int getDown_bandwidth() {
		return down_bandwidth;
	}

	public void setDown_bandwidth(int down_bandwidth) {
		this.down_bandwidth = down_bandwidth;
	}

	public int getMonths() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}
}
