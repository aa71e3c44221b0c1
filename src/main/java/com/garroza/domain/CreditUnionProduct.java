/*
 * A vendor product a credit union uses, with its product types and connection types.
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
 * Maps credit_union_product, which joins one credit union to one vendor product and holds a
 * subscribed flag, the creating user's id and two child sets. The children, CreditUnionProductType
 * and CreditUnionProductConnectionType rows, own their foreign keys. Cascade and orphan removal
 * save and delete them along with this product. Both sets start empty, and the add methods only
 * put into them.
 */
@Entity
@Table(name = "credit_union_product")
public class CreditUnionProduct implements Serializable {

  private Long id;
  private CreditUnion creditUnion;
  private VendorProduct vendorProduct;
  private Boolean subscribed;
  private Long createdByUserId;
  private Set<CreditUnionProductType> creditUnionProductTypes = new HashSet<>();
  private Set<CreditUnionProductConnectionType> creditUnionProductConnectionTypes = new HashSet<>();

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
   * Lazy: the credit union is a proxy that loads on first access, which needs an open persistence
   * session.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "credit_union_id")
  public CreditUnion getCreditUnion() {
    return this.creditUnion;
  }

  public void setCreditUnion(CreditUnion creditUnion) {
    this.creditUnion = creditUnion;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "vendor_product_id")
  public VendorProduct getVendorProduct() {
    return this.vendorProduct;
  }

  public void setVendorProduct(VendorProduct vendorProduct) {
    this.vendorProduct = vendorProduct;
  }

  /**
   * A Boolean, not a boolean, so a null column stays null, and callers that unbox it must handle
   * that.
   */
  @Column(name = "subscribed")
  public Boolean getSubscribed() {
    return this.subscribed;
  }

  public void setSubscribed(Boolean subscribed) {
    this.subscribed = subscribed;
  }

  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }

  /**
   * The join column is in the child table (mappedBy), so only the child's creditUnionProduct
   * decides the link. Removing an element from this set deletes that child row.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "creditUnionProduct", cascade = CascadeType.ALL, orphanRemoval = true)
  public Set<CreditUnionProductType> getCreditUnionProductTypes() {
    return this.creditUnionProductTypes;
  }

  /**
   * Orphan removal tracks the loaded set instance, so on a managed product clear and refill the
   * returned set instead of passing in a new one.
   */
  public void setCreditUnionProductTypes(Set<CreditUnionProductType> creditUnionProductTypes) {
    this.creditUnionProductTypes = creditUnionProductTypes;
  }

  @OneToMany(fetch = FetchType.LAZY, mappedBy = "creditUnionProduct", cascade = CascadeType.ALL, orphanRemoval = true)
  public Set<CreditUnionProductConnectionType> getCreditUnionProductConnectionTypes() {
    return this.creditUnionProductConnectionTypes;
  }

  public void setCreditUnionProductConnectionTypes(Set<CreditUnionProductConnectionType> creditUnionProductConnectionTypes) {
    this.creditUnionProductConnectionTypes = creditUnionProductConnectionTypes;
  }

  /**
   * This adds only to this side. Set the child's creditUnionProduct as well, or the cascade
   * inserts it with no credit_union_product_id. No equals is defined, so the set tells elements
   * apart by object identity.
   */
  public void addCreditUnionProductType(CreditUnionProductType creditUnionProductType) {
    this.creditUnionProductTypes.add(creditUnionProductType);
  }

  public void addCreditUnionProductConnectionType(CreditUnionProductConnectionType creditUnionProductConnectionType) {
    this.creditUnionProductConnectionTypes.add(creditUnionProductConnectionType);
  }
}
