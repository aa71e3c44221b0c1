/*
 * One product type of a credit union product, with its references.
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
 * Maps credit_union_product_type, the link between a CreditUnionProduct and a ProductType that
 * also carries the ProductReference rows for that pair. It owns both join columns. Cascade and
 * orphan removal save and remove its references with it, so deleting the product removes its types
 * and then their references.
 */
@Entity
@Table(name = "credit_union_product_type")
public class CreditUnionProductType implements Serializable {

  private Long id;
  private CreditUnionProduct creditUnionProduct;
  private ProductType productType;
  private Set<ProductReference> productReferences = new HashSet<>();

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
   * Owning side of CreditUnionProduct's type set: this field, not the parent's set, writes
   * credit_union_product_id.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "credit_union_product_id")
  public CreditUnionProduct getCreditUnionProduct() {
    return this.creditUnionProduct;
  }

  public void setCreditUnionProduct(CreditUnionProduct creditUnionProduct) {
    this.creditUnionProduct = creditUnionProduct;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "product_type_id")
  public ProductType getProductType() {
    return this.productType;
  }

  public void setProductType(ProductType productType) {
    this.productType = productType;
  }

  /**
   * Each reference's creditUnionProductType holds the link, and removing a reference from this set
   * deletes its row.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "creditUnionProductType", cascade = CascadeType.ALL, orphanRemoval = true)
  public Set<ProductReference> getProductReferences() {
    return this.productReferences;
  }

  /**
   * Because of orphan removal, keep the loaded set instance on a managed entity and change its
   * contents instead.
   */
  public void setProductReferences(Set<ProductReference> productReferences) {
    this.productReferences = productReferences;
  }
}
