/*
 * Holds a hardware type label with an optional id.
 */
package com.garroza.dto;

public class HardwareTypeDto {
  private Long id;
  private String hardwareType;

    public HardwareTypeDto(Long id, String hardwareType) {
        this.id = id;
        this.hardwareType = hardwareType;
    }

    /**
     * Leaves id null, as the no-argument constructor does for both fields.
     */
    public HardwareTypeDto(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public HardwareTypeDto() {
  }


    public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * The label is read and written as the property name, not hardwareType.
   */
  public String getName() {
    return hardwareType;
  }

  public void setName(String name) {
    this.hardwareType = name;
  }
}
