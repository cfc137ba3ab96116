/*
 * Plain holder for a published app version: number, title, description, publish time, MD5 value,
 * download URL and an int size, all set and read through accessors with no checks.
 */
package com.norlatia.lightsdk.model;

public class AppVersionInfo {
	/**
	 * The version number and publish time are strings, so nothing here parses or orders them.
	 */
	private String versionNumber;
	private String versionTitle;
	private String versionDesc;
	private String versionPublishTime;
	private String md5Value;
	private String appDlUrl;
	private int size;

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public void setVersionTitle(String versionTitle) {
		this.versionTitle = versionTitle;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getVersionPublishTime() {
		return versionPublishTime;
	}

	public void setVersionPublishTime(String versionPublishTime) {
		this.versionPublishTime = versionPublishTime;
	}

	public String getMd5Value() {
		return md5Value;
	}

	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}

	public String getAppDlUrl() {
		return appDlUrl;
	}

	public void setAppDlUrl(String appDlUrl) {
		this.appDlUrl = appDlUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
