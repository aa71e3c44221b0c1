/*
 * Links a vendor product to one of its product types.
 */
package com.garroza.dto;

/**
 * A vendor product posted with two types has two of these links. In the tests, deleting a link
 * removes that type from credit union products, and deleting a product type removes its links.
 */
public class VendorProductTypeDto {
  private Long id;
  private ProductTypeDto productType;
  private VendorProductDto vendorProduct;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public ProductTypeDto getProductType() {
    return productType;
  }

  public void setProductType(ProductTypeDto productType) {
    this.productType = productType;
  }

  public VendorProductDto getVendorProduct() {
    return vendorProduct;
  }

  public void setVendorProduct(VendorProductDto vendorProduct) {
    this.vendorProduct = vendorProduct;
  }
}
