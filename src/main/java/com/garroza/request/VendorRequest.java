/*
 * Carries the name of a vendor to create or rename.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

public class VendorRequest {

    /**
     * Compared as a whole name: in the tests, creating a vendor whose name is already taken
     * answers 400 with code 6, including a vendor that a vendor product post created.
     */
    @ApiModelProperty(notes = "The vendor name. It must be unique")
    private String vendorName;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public String toString() {
        return "VendorRequest{" +
                "vendorName='" + vendorName + '\'' +
                '}';
    }
}
