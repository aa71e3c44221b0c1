/*
 * Carries the new name of a vendor product and the vendor it must be unique under.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

/**
 * Names the vendor by id, where VendorProductRequest names it by text.
 */
public class UpdateVendorProductRequest {

    /**
     * A Long, so a body without vendorId leaves it null rather than 0.
     */
    @ApiModelProperty(notes = "The vendor identifier")
    private Long vendorId;

    @ApiModelProperty(notes = "The new vendor product name")
    private String productName;

    public Long getVendorId() {
        return vendorId;
    }

    public void setVendorId(Long vendorId) {
        this.vendorId = vendorId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Quotes vendorId like the strings, so id 5 prints as vendorId='5'.
     */
    @Override
    public String toString() {
        return "UpdateVendorProductRequest{" +
                "vendorId='" + vendorId + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
