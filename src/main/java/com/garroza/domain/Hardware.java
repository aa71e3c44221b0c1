/*
 * A hardware name a credit union uses.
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
 * Maps a hardware row that records one HardwareName used by a credit union, plus the id of the
 * user who created the row.
 */
@Entity
@Table(name = "hardware")
public class Hardware implements Serializable {

  private Long id;
  private CreditUnion creditUnion;
  private HardwareName hardwareName;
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
   * A lazy many-to-one that owns its column, so setting this field is what writes credit_union_id.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "credit_union_id")
  public CreditUnion getCreditUnion() {
    return this.creditUnion;
  }

  public void setCreditUnion(CreditUnion creditUnion) {
    this.creditUnion = creditUnion;
  }

  /**
   * The hardware type is reached through the hardware name, because this table stores no type
   * column of its own.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "hardware_name_id")
  public HardwareName getHardwareName() {
    return this.hardwareName;
  }

  public void setHardwareName(HardwareName hardwareName) {
    this.hardwareName = hardwareName;
  }

  /**
   * A bare id with no User mapping, so JPA neither loads nor validates it.
   */
  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }
}
