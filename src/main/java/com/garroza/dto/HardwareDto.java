/*
 * Groups a hardware item's id with its name and type DTOs.
 */
package com.garroza.dto;

public class HardwareDto {
  private Long id;

    /**
     * The only constructor takes all three values, so the class has no no-argument constructor,
     * and tools that create instances reflectively through one cannot use it.
     */
    public HardwareDto(Long id, HardwareNameDto hardwareName, HardwareTypeDto hardwareType) {
        this.id = id;
        this.hardwareName = hardwareName;
        this.hardwareType = hardwareType;
    }

    private HardwareNameDto hardwareName;
  private HardwareTypeDto hardwareType;


  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public HardwareNameDto getHardwareName() {
    return hardwareName;
  }

  public void setHardwareName(HardwareNameDto hardwareName) {
    this.hardwareName = hardwareName;
  }

  public HardwareTypeDto getHardwareType() {
    return hardwareType;
  }

  public void setHardwareType(HardwareTypeDto hardwareType) {
    this.hardwareType = hardwareType;
  }
}
