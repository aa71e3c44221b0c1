/*
 * Carries a product to add under a vendor with its product type; missing vendor and type are created.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

/**
 * Names everything by text, not id. In the tests, posting the same productName and vendorName
 * again with another productType adds that type to the existing product, so Alpha posted with T1
 * and then T2 lists two types. The same productName under another vendor is a separate product,
 * and "Alp" next to "Alpha" is a new product too.
 */
public class VendorProductRequest {

    @ApiModelProperty(notes = "The vendor product name")
    private String productName;

    @ApiModelProperty(notes = "The vendor name")
    private String vendorName;

    @ApiModelProperty(notes = "The product type name")
    private String productType;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public String toString() {
        return "VendorProductRequest{" +
                "productName='" + productName + '\'' +
                ", vendorName='" + vendorName + '\'' +
                ", productType='" + productType + '\'' +
                '}';
    }
}
