/*
 * Holds a hardware name with an optional id and hardware type.
 */
package com.garroza.dto;

public class HardwareNameDto {
  private Long id;
  private String hardwareName;
  private HardwareTypeDto hardwareType;

  /**
   * Neither constructor sets hardwareType, so it stays null until setHardwareType is called.
   */
  public HardwareNameDto(Long id, String hardwareName) {
    this.id = id;
    this.hardwareName = hardwareName;
  }

  public HardwareNameDto(String hardwareName) {
    this.hardwareName = hardwareName;
  }

  public HardwareNameDto() {}


  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Exposes the hardwareName field as the bean property name, so serializers and binders see
   * "name", not "hardwareName".
   */
  public String getName() {
    return hardwareName;
  }

  public void setName(String name) {
    this.hardwareName = name;
  }

  public HardwareTypeDto getHardwareType() {
    return hardwareType;
  }

  public void setHardwareType(HardwareTypeDto hardwareType) {
    this.hardwareType = hardwareType;
  }

}
