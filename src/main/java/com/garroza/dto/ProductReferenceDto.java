/*
 * A reference of a credit union product, with the product type it was made for.
 */
package com.garroza.dto;

import java.util.Date;

/**
 * Full view of one reference; the tests post these under
 * /v1/credit-union/{cu}/product/{id}/reference with a productTypeId, and a type the credit union
 * product doesn't hold answers code 45.
 */
public class ProductReferenceDto {
  private Long id;
  /**
   * Credit union product the reference belongs to; in the tests, addressing the reference under
   * another credit union, or under product id 0, answers code 37.
   */
  private Long creditUnionProductId;
  private String clientName;
  private String clientContactInfo;
  private String comments;
  /**
   * The tests send values such as "2030-01-01" and sort on this field through
   * productTypes.references.expirationDate.
   */
  private Date expirationDate;
  private String contactInfoOp1;
  private String contactInfoOp2;
  /**
   * Kept as text; in the tests /v1/contact-method-type lists EMAIL first.
   */
  private String contactMethodType;
  /**
   * Nests the whole product type, whose references are ProductReferenceResumeDto summaries and not
   * this class, so serializing it can't loop back here.
   */
  private ProductTypeDto productType;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getCreditUnionProductId() {
    return creditUnionProductId;
  }

  public void setCreditUnionProductId(Long creditUnionProductId) {
    this.creditUnionProductId = creditUnionProductId;
  }

  public String getClientName() {
    return clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  public String getClientContactInfo() {
    return clientContactInfo;
  }

  public void setClientContactInfo(String clientContactInfo) {
    this.clientContactInfo = clientContactInfo;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  public String getContactInfoOp1() {
    return contactInfoOp1;
  }

  public void setContactInfoOp1(String contactInfoOp1) {
    this.contactInfoOp1 = contactInfoOp1;
  }

  public String getContactInfoOp2() {
    return contactInfoOp2;
  }

  public void setContactInfoOp2(String contactInfoOp2) {
    this.contactInfoOp2 = contactInfoOp2;
  }

  public String getContactMethodType() {
    return contactMethodType;
  }

  public void setContactMethodType(String contactMethodType) {
    this.contactMethodType = contactMethodType;
  }

  public ProductTypeDto getProductType() {
    return productType;
  }

  public void setProductType(ProductTypeDto productType) {
    this.productType = productType;
  }
}
