/*
 * A product offered by a vendor, with the product types it covers.
 */
package com.garroza.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Maps vendor_product, a named product of one Vendor, with the VendorProductType links that name
 * the product types it covers. Cascade and orphan removal insert and delete those links along with
 * it.
 */
@Entity
@Table(name = "vendor_product")
public class VendorProduct implements Serializable {

  private Long id;
  private String name;
  private Vendor vendor;
  private Set<VendorProductType> vendorProductTypes = new HashSet<>();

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

  /**
   * Owning side of Vendor's product set, so this field decides vendor_id, and it loads lazily.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "vendor_id")
  public Vendor getVendor() {
    return this.vendor;
  }

  public void setVendor(Vendor vendor) {
    this.vendor = vendor;
  }

  /**
   * Each link's vendorProduct writes the foreign key. Removing a link from this set deletes its
   * row, and deleting the product deletes all its links.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "vendorProduct", cascade = CascadeType.ALL, orphanRemoval = true)
  public Set<VendorProductType> getVendorProductTypes() {
    return this.vendorProductTypes;
  }

  /**
   * On managed products, edit the returned set instead of replacing it, because orphan removal
   * tracks that instance.
   */
  public void setVendorProductTypes(Set<VendorProductType> vendorProductTypes) {
    this.vendorProductTypes = vendorProductTypes;
  }
}
