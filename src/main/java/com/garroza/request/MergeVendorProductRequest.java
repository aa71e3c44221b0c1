/*
 * Holds the two vendor product ids a merge request names, the surviving one and the non-surviving
 * one, set and read through plain getters and setters and shown together by toString.
 */
package com.garroza.request;

public class MergeVendorProductRequest {
	/**
	 * These are primitive longs, so an id that is never set reads as 0; nothing here checks that
	 * the two ids differ.
	 */
	private long survivingVendorProductId;
	private long nonSurvivingVendorProductId;

	public long getSurvivingVendorProductId() {
		return survivingVendorProductId;
	}

	public void setSurvivingVendorProductId(long survivingVendorProductId) {
		this.survivingVendorProductId = survivingVendorProductId;
	}

	public long getNonSurvivingVendorProductId() {
		return nonSurvivingVendorProductId;
	}

	public void setNonSurvivingVendorProductId(long nonSurvivingVendorProductId) {
		this.nonSurvivingVendorProductId = nonSurvivingVendorProductId;
	}

	@Override
	public String toString() {
		return "MergeVendorProductRequest{" + "survivingVendorProductId=" + survivingVendorProductId
				+ ", nonSurvivingVendorProductId=" + nonSurvivingVendorProductId + '}';
	}

}
