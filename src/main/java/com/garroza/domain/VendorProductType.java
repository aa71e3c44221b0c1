/*
 * Links a vendor product to one product type.
 */
package com.garroza.domain;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps vendor_product_type, a row that pairs a VendorProduct with a ProductType, with the id of
 * the user who made the pairing.
 */
@Entity
@Table(name = "vendor_product_type")
public class VendorProductType implements Serializable {

  private Long id;
  private VendorProduct vendorProduct;
  private ProductType productType;
  private Long createdByUserId;

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id", unique = true, nullable = false)
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Owning side of VendorProduct's link set: set this before saving, because the parent's cascade
   * writes vendor_product_id from it.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "vendor_product_id")
  public VendorProduct getVendorProduct() {
    return this.vendorProduct;
  }

  public void setVendorProduct(VendorProduct vendorProduct) {
    this.vendorProduct = vendorProduct;
  }

  /**
   * Lazy. ProductType maps no set of these links, so reaching them from a product type needs a
   * query.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "product_type_id")
  public ProductType getProductType() {
    return this.productType;
  }

  public void setProductType(ProductType productType) {
    this.productType = productType;
  }

  /**
   * A bare user id, not mapped as a relation to users.
   */
  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }
}
