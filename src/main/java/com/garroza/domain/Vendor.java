/*
 * A vendor that offers products.
 */
package com.garroza.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Maps vendor, a named vendor with the creating user's id and the VendorProduct rows that point
 * back at it.
 */
@Entity
@Table(name = "vendor")
public class Vendor implements Serializable {

  private Long id;
  private String name;
  private Long createdByUserId;
  private Set<VendorProduct> vendorProducts = new HashSet<>();

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id", unique = true, nullable = false)
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Column(name = "name")
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }

  /**
   * Inverse side with no cascade or orphan removal: each product's vendor field writes vendor_id,
   * and saving or deleting a vendor does not save or delete its products.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "vendor")
  public Set<VendorProduct> getVendorProducts() {
    return this.vendorProducts;
  }

  /**
   * Replacing this set changes only the in-memory view. The database links change only when the
   * products' vendor fields change.
   */
  public void setVendorProducts(Set<VendorProduct> vendorProducts) {
    this.vendorProducts = vendorProducts;
  }
}
