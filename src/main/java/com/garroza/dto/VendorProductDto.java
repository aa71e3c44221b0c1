/*
 * Holds a vendor product id and name with its vendor.
 */
package com.garroza.dto;

public class VendorProductDto {
  private Long id;
  private String name;
  private VendorDto vendor;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public VendorDto getVendor() {
    return vendor;
  }

  public void setVendor(VendorDto vendor) {
    this.vendor = vendor;
  }
}
