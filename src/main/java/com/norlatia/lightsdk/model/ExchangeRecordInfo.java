/*
 * One score change: when it happened, how many points changed, and a detail object giving its
 * reason.
 */
package com.norlatia.lightsdk.model;

public class ExchangeRecordInfo {
	private String scoreRenewTime;
	private int renewScore;
	private ExchangeRecordDetailInfo scoreDetail;

	public String getScoreRenewTime() {
		return scoreRenewTime;
	}

	public int getRenewScore() {
		return renewScore;
	}

	public ExchangeRecordDetailInfo getScoreDetail() {
		return scoreDetail;
	}
}
