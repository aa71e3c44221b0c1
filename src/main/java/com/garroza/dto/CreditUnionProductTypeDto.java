/*
 * Pairs one product type with a credit union product, alongside the subscription flag, vendor
 * product and connection types. The credit union product is identified by creditUnionProductId
 * rather than a nested object. Unlike CreditUnionProductDto, it holds a single ProductTypeDto
 * rather than a set. Equality and hashing use the id only.
 */
package com.garroza.dto;

import java.util.Objects;
import java.util.Set;

public class CreditUnionProductTypeDto {
  private Long id;
  /**
   * Just the parent's id, so the parent's details are not carried along.
   */
  private Long creditUnionProductId;
  private Boolean subscribed;
  private VendorProductDto vendorProduct;
  private ProductTypeDto productType;
  private Set<ConnectionTypeDto> connectionTypes;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getCreditUnionProductId() {
    return creditUnionProductId;
  }

  public void setCreditUnionProductId(Long creditUnionProductId) {
    this.creditUnionProductId = creditUnionProductId;
  }

  public Boolean getSubscribed() {
    return subscribed;
  }

  public void setSubscribed(Boolean subscribed) {
    this.subscribed = subscribed;
  }

  public VendorProductDto getVendorProduct() {
    return vendorProduct;
  }

  public void setVendorProduct(VendorProductDto vendorProduct) {
    this.vendorProduct = vendorProduct;
  }

  public ProductTypeDto getProductType() {
    return productType;
  }

  public void setProductType(ProductTypeDto productType) {
    this.productType = productType;
  }

  public Set<ConnectionTypeDto> getConnectionTypes() {
    return connectionTypes;
  }

  public void setConnectionTypes(Set<ConnectionTypeDto> connectionTypes) {
    this.connectionTypes = connectionTypes;
  }

  /**
   * Equal ids mean equal objects, and a null id matches only another null id.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final CreditUnionProductTypeDto that = (CreditUnionProductTypeDto) o;
    return Objects.equals(id, that.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }
}
