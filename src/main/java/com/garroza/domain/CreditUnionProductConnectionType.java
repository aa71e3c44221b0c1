/*
 * One connection type of a credit union product.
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
 * Maps a row of credit_union_product_connection_type that ties one CreditUnionProduct to one
 * ConnectionType. It is the owning side of its product's connection type set.
 */
@Entity
@Table(name = "credit_union_product_connection_type")
public class CreditUnionProductConnectionType implements Serializable {

  private Long id;
  private CreditUnionProduct creditUnionProduct;
  private ConnectionType connectionType;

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
   * Owning side: credit_union_product_id is written from this field, so set it before the parent's
   * cascade saves the row.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "credit_union_product_id")
  public CreditUnionProduct getCreditUnionProduct() {
    return this.creditUnionProduct;
  }

  public void setCreditUnionProduct(CreditUnionProduct creditUnionProduct) {
    this.creditUnionProduct = creditUnionProduct;
  }

  /**
   * Lazy, so the connection type's name is read only on access, inside an open session.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "connection_type_id")
  public ConnectionType getConnectionType() {
    return this.connectionType;
  }

  public void setConnectionType(ConnectionType connectionType) {
    this.connectionType = connectionType;
  }
}
