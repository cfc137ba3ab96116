package com.norlatia.lightsdk.model;

/**
 * scoreRenewReason indexes the score_records_typy arrays; entityId is set for reason 5.
 */
public class ExchangeRecordDetailInfo {
	private int scoreRenewReason;
	private int entityId;

	public int getScoreRenewReason() {
		return scoreRenewReason;
	}

	public int getEntityId() {
		return entityId;
	}
}
