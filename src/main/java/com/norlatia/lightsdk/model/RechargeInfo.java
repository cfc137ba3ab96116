/*
 * Groups the available broadband offers and time packages as two arrays.
 */
package com.norlatia.lightsdk.model;

public class RechargeInfo {
	private RechargeBandInfo[] broadband;
	private RechargeTimeInfo[] timepackage;

	public RechargeBandInfo[] getBroadband() {
		return broadband;
	}

	public void setBroadband(RechargeBandInfo[] broadband) {
		this.broadband = broadband;
	}

	public RechargeTimeInfo[] getTimepackage() {
		return timepackage;
	}

	public void setTimepackage(RechargeTimeInfo[] timepackage) {
		this.timepackage = timepackage;
	}
	
	/**
	 * Prints one line per band offer, a dashed divider, then one line per time package. A null
	 * array is skipped, so with both arrays null only the divider line is returned.
	 */
	@Override
	public String toString(){
		StringBuilder sbBuilder = new StringBuilder();
		
		if (null != broadband) {
			for(RechargeBandInfo info: broadband){
				sbBuilder.append(info.toString());
				sbBuilder.append("\r\n");
			}
		}
		
		sbBuilder.append("--------------------------------\r\n");
		
		if (null != timepackage) {
			for(RechargeTimeInfo info:timepackage){
				sbBuilder.append(info.toString());
				sbBuilder.append("\r\n");
			}
		}
		return sbBuilder.toString();
	}
}
