/*
 * A kind of product, such as a service a vendor product provides.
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
 * Maps product_type, a named kind of product with a description, the id of the user who created
 * it, and the CreditUnionProductType links that point at it.
 */
@Entity
@Table(name = "product_type")
public class ProductType implements Serializable {

  private Long id;
  private String name;
  private String description;
  private Long createdByUserId;
  private Set<CreditUnionProductType> creditUnionProductTypes = new HashSet<>();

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

  @Column(name = "description")
  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }

  /**
   * Inverse side: each link's productType owns product_type_id. There is no cascade, so saving a
   * product type never saves links. Orphan removal still deletes a link row once it is removed
   * from this set on a managed product type.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "productType", orphanRemoval = true)
  public Set<CreditUnionProductType> getCreditUnionProductTypes() {
    return this.creditUnionProductTypes;
  }

  /**
   * Because of orphan removal, keep the loaded set instance on a managed entity and edit its
   * contents instead.
   */
  public void setCreditUnionProductTypes(Set<CreditUnionProductType> creditUnionProductTypes) {
    this.creditUnionProductTypes = creditUnionProductTypes;
  }
}
