/*
 * Request parameters for a recharge order, serialized by getJson with Gson. The two account
 * setters pass their input through SdkUtils.formatPhoneNum, so the getters return that result
 * rather than the argument as passed.
 */
package com.norlatia.lightsdk.model;

import com.google.gson.Gson;
import com.norlatia.lightsdk.utils.SdkUtils;

public class ParamRechargeOrder extends AbsParam {
	private static final long serialVersionUID = -2840420663426653090L;
	private String account;
	private String recharge_account;
	private int total_fee;
	private String channel_type;
	private int up_bandwidth;
	private int down_bandwidth;
	private int months;
	/**
	 * Gson writes this field too when it is non-null, since it serializes every non-static,
	 * non-transient field.
	 */
	private RechargeOrderInfo orderRetInfo;

	public RechargeOrderInfo getOrderRetInfo() {
		return orderRetInfo;
	}

	public void setOrderRetInfo(RechargeOrderInfo orderRetInfo) {
		this.orderRetInfo = orderRetInfo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = SdkUtils.formatPhoneNum(account);
	}

	public String getRecharge_account() {
		return recharge_account;
	}

	public void setRecharge_account(String recharge_account) {
		this.recharge_account = SdkUtils.formatPhoneNum(recharge_account);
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

	/**
	 * The output includes the inherited apiVersion and tokenId. By Gson's default, null fields are
	 * left out while int fields always appear, for example "months":0.
	 */
	@Override
	public String getJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
