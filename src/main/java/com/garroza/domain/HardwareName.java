/*
 * A named piece of hardware of one hardware type.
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
 * Maps hardware_name, a named item that belongs to one HardwareType and that Hardware rows point
 * at.
 */
@Entity
@Table(name = "hardware_name")
public class HardwareName implements Serializable {

  private Long id;
  private String hardwareName;
  private HardwareType hardwareType;
  private Long createdByUserId;

  /**
   * Assigned by the database on insert, so it is null on a new, unsaved name.
   */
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
   * The name text. Its column is also called hardware_name, the same as the table.
   */
  @Column(name = "hardware_name")
  public String getHardwareName() {
    return this.hardwareName;
  }

  public void setHardwareName(String hardwareName) {
    this.hardwareName = hardwareName;
  }

  /**
   * Lazy: reading the type's name needs an open session or a fetch that includes it.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "hardware_type_id")
  public HardwareType getHardwareType() {
    return this.hardwareType;
  }

  public void setHardwareType(HardwareType hardwareType) {
    this.hardwareType = hardwareType;
  }

  /**
   * The creator's user id as a plain number, and JPA does not join it to users.
   */
  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }
}
