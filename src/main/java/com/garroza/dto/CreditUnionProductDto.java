/*
 * Describes one product a credit union has: a subscription flag, the vendor product, and the sets
 * of product types and connection types attached to it. Identity rests on the id alone, and
 * toString prints every field.
 */
package com.garroza.dto;

import java.util.Objects;
import java.util.Set;

public class CreditUnionProductDto {
  private Long id;
  private Boolean subscribed;
  private VendorProductDto vendorProduct;
  /**
   * Held as sets, so entries that are equal under their own equals appear only once.
   */
  private Set<ProductTypeDto> productTypes;
  private Set<ConnectionTypeDto> connectionTypes;

  public Boolean getSubscribed() {
    return this.subscribed;
  }

  public void setSubscribed(Boolean subscribed) {
    this.subscribed = subscribed;
  }

  public Set<ConnectionTypeDto> getConnectionTypes() {
    return this.connectionTypes;
  }

  public void setConnectionTypes(Set<ConnectionTypeDto> connectionTypes) {
    this.connectionTypes = connectionTypes;
  }

  public Set<ProductTypeDto> getProductTypes() {
    return this.productTypes;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setProductTypes(Set<ProductTypeDto> productTypes) {
    this.productTypes = productTypes;
  }

  public VendorProductDto getVendorProduct() {
    return vendorProduct;
  }

  public void setVendorProduct(VendorProductDto vendorProduct) {
    this.vendorProduct = vendorProduct;
  }

  /**
   * Only the id decides equality, so two DTOs with null ids are equal, and a DTO with a null id
   * never equals one that has an id.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final CreditUnionProductDto that = (CreditUnionProductDto) o;
    return Objects.equals(id, that.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  /**
   * Nested DTOs print through their own toString, and null fields print as null.
   */
  @Override
  public String toString() {
    return "CreditUnionProductDto{"
            + "id=" + id
            + ", subscribed=" + subscribed
            + ", vendorProduct=" + vendorProduct
            + ", productTypes=" + productTypes
            + ", connectionTypes=" + connectionTypes
            + '}';
  }
}
