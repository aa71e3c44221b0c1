/*
 * Holds the surviving and non-surviving vendor ids of a merge request, set and read through plain
 * accessors.
 */
package com.garroza.request;

public class MergeVendorRequest {

	/**
	 * Both ids default to 0 when never set, and the setters accept any value, including two equal
	 * ids.
	 */
	private long survivingVendorId;
	private long nonSurvivingVendorId;

	public long getSurvivingVendorId() {
		return survivingVendorId;
	}

	public void setSurvivingVendorId(long survivingVendorId) {
		this.survivingVendorId = survivingVendorId;
	}

	public long getNonSurvivingVendorId() {
		return nonSurvivingVendorId;
	}

	public void setNonSurvivingVendorId(long nonSurvivingVendorId) {
		this.nonSurvivingVendorId = nonSurvivingVendorId;
	}

	@Override
	public String toString() {
		return "MergeVendorRequest{" + "survivingVendorId=" + survivingVendorId + ", nonSurvivingVendorId="
				+ nonSurvivingVendorId + '}';
	}

}
