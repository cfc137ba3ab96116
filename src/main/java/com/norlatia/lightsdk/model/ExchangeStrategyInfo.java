/*
 * One exchange offer: an id plus a nested Content carrying the net time it grants, its point cost
 * and a text field named resume.
 */
package com.norlatia.lightsdk.model;

public class ExchangeStrategyInfo {
	private int strategyId;
	private Content content;

	public int getStrategyId() {
		return strategyId;
	}

	public Content getContent() {
		return content;
	}

	/**
	 * netTime is in minutes; score is the points it costs.
	 */
	public static class Content {
		private int netTime;
		private int score;
		private String resume;

		public int getNetTime() {
			return netTime;
		}

		public int getScore() {
			return score;
		}

		public String getResume() {
			return resume;
		}
	}
}
