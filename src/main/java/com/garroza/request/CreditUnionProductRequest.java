/*
 * Carries the body of a request that links one vendor product to a credit union, along with a
 * subscription flag and the ids of the product types and connection types to attach. Its getters
 * and setters read and write fields directly with no checks, so any field may be null. The sets
 * are stored as the same references that were passed in.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * A request to create credit union product relation
 *
 */
public class CreditUnionProductRequest {

    /**
     * Boxed Long, so a request that omits this field leaves it null rather than 0.
     */
    @ApiModelProperty(notes = "The auto-generated vendor product id. Check vendor API")
    private Long vendorProductId;

    /**
     * Boxed Boolean, which has three states: true, false, or null when the client leaves it out.
     */
    @ApiModelProperty(notes = "User could be subscribed to this reference")
    private Boolean subscribed;

    /**
     * Held as a Set, so an id sent twice is kept once; ids 4, 4, 7 bind as 4 and 7.
     */
    @ApiModelProperty(notes = "The auto-generated product type id list. Check product type API")
    private Set<Long> productTypeIds;

    @ApiModelProperty(notes = "The auto-generated connection type id list. Check connection type API")
    private Set<Long> connectionTypeIds;

    /**
     * Get the list of connection type ids to relate to a credit union product
     * @return the connection type ids
     */
    public Set<Long> getConnectionTypeIds() {
        return connectionTypeIds;
    }

    /**
     * Indicates the list of connection types to relate to a credit union product
     * @param connectionTypeIds the connection type ids
     */
    public void setConnectionTypeIds(Set<Long> connectionTypeIds) {
        this.connectionTypeIds = connectionTypeIds;
    }

    /**
     * Get the subscription status. User could be subscribed to this reference.
     * @return true if has the subscription; otherwise, false
     */
    public Boolean getSubscribed() {
        return subscribed;
    }

    /**
     * Set the subscription status
     * @param subscribed the subscription status
     */
    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Get the list of product type ids to relate to a credit union product
     * @return the product type ids
     */
    public Set<Long> getProductTypeIds() {
        return productTypeIds;
    }

    /**
     * Set the list of product types to relate to a credit union product
     * @param productTypeIds the product type ids
     */
    public void setProductTypeIds(Set<Long> productTypeIds) {
        this.productTypeIds = productTypeIds;
    }

    /**
     * Get the vendor product id to relate to a credit union product
     * @return the vendor product id
     */
    public Long getVendorProductId() {
        return vendorProductId;
    }

    /**
     * Set the vendor product id to relate to a credit union product
     * @param vendorProductId the vendor product
     */
    public void setVendorProductId(Long vendorProductId) {
        this.vendorProductId = vendorProductId;
    }

    /**
     * Prints all four fields, for example CreditUnionProductRequest{vendorProductId=5,
     * subscribed=true, productTypeIds=[1, 2], connectionTypeIds=null}.
     */
    @Override
    public String toString() {
        return "CreditUnionProductRequest{" +
                "vendorProductId=" + vendorProductId +
                ", subscribed=" + subscribed +
                ", productTypeIds=" + productTypeIds +
                ", connectionTypeIds=" + connectionTypeIds +
                '}';
    }
}
