/*
 * A recharge option: a number of months and a discount value.
 */
package com.norlatia.lightsdk.model;

public class RechargeTimeInfo {
	private int months;
	private int discount;

	public int getMonths() {
		return months;
	}

	public int getDiscount() {
		return discount;
	}
}
