/*
 * Abstract base for request parameters, holding an API version and a token string; each subclass
 * supplies its own JSON form through getJson.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public abstract class AbsParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String apiVersion;
	private String tokenId;

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	
	public abstract String getJson();
}
