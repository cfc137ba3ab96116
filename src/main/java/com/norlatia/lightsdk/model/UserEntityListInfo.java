/*
 * Describes one entity entry: id, logo and detail sources, resume and description texts, type,
 * lottery exchange type and score, with getJson to render it through Gson.
 */
package com.norlatia.lightsdk.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserEntityListInfo implements Serializable {

	/**
	 * setEntityType accepts any int, not only this value.
	 */
	public static final int ENTITY_TYPE_1 = 1;
	
	private int entityId;
	private String entityLogoSrc;
	private String entityResume;
	private String entityDesc;
	private String entityDetailSrc;
	private int entityType;
	private int lotteryExchangeType;
	private int score;
	
	public String getEntityDesc() {
		return entityDesc;
	}
	public void setEntityDesc(String entityDesc) {
		this.entityDesc = entityDesc;
	}
	public String getEntityDetailSrc() {
		return entityDetailSrc;
	}
	public void setEntityDetailSrc(String entityDetailSrc) {
		this.entityDetailSrc = entityDetailSrc;
	}
	public String getEntityLogoSrc() {
		return entityLogoSrc;
	}
	public void setEntityLogoSrc(String entityLogoSrc) {
		this.entityLogoSrc = entityLogoSrc;
	}
	public int getEntityId() {
		return entityId;
	}
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}
	public String getEntityResume() {
		return entityResume;
	}
	public void setEntityResume(String entityResume) {
		this.entityResume = entityResume;
	}
	public int getEntityType() {
		return entityType;
	}
	public void setEntityType(int entityType) {
		this.entityType = entityType;
	}
	public int getLotteryExchangeType() {
		return lotteryExchangeType;
	}
	public void setLotteryExchangeType(int lotteryExchangeType) {
		this.lotteryExchangeType = lotteryExchangeType;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
	/**
	 * Not derived from AbsParam, so the JSON has no apiVersion or tokenId. By default Gson skips
	 * the static ENTITY_TYPE_1 and any null strings and always writes the int fields, so a fresh
	 * instance with only entityId 3 set also shows 0 for entityType, lotteryExchangeType and
	 * score.
	 */
	public String getJson(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
