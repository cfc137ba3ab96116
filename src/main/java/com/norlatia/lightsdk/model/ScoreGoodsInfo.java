/*
 * A mall item filled only through setters: category, picture resource id, price, type and
 * description; nothing in this class reads them back.
 */
package com.norlatia.lightsdk.model;

public class ScoreGoodsInfo {
	private int classType;
	private int picResId;
	private int price;
	private int type;
	private String desc;

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public void setPicResId(int picResId) {
		this.picResId = picResId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
