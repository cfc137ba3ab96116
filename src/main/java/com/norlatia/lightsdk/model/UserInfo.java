/*
 * Account details sent as a request parameter: account, password, phone message code, user type,
 * email and first-gift status, turned into JSON whole by getJson.
 */
package com.norlatia.lightsdk.model;

import com.google.gson.Gson;

public class UserInfo extends AbsParam {
	private static final long serialVersionUID = 1L;
	private String account;
	private String password;
	private String phoneMsgCode;
	private int userType;
	private String emailAddr;
	private int appFirstGiftStatus;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneMsgCode(String phoneMsgCode) {
		this.phoneMsgCode = phoneMsgCode;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public int getAppFirstGiftStatus() {
		return appFirstGiftStatus;
	}

	public void setAppFirstGiftStatus(int appFirstGiftStatus) {
		this.appFirstGiftStatus = appFirstGiftStatus;
	}

	@Override
	public String getJson() {
		// Gson writes every instance field of this object, password included, and by default
		// leaves out fields that are null; static fields such as serialVersionUID are skipped.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
