/*
 * Summary of a product reference: its id, credit union product id and expiration date.
 */
package com.garroza.dto;

import java.util.Date;

public class ProductReferenceResumeDto {
  private Long id;
  /**
   * A primitive long, unlike id: the no-argument constructor leaves it 0, it can't be null, and
   * passing a null Long to the constructor or setter throws NullPointerException on unboxing.
   */
  private long creditUnionProductId;
  private Date expirationDate;

  public ProductReferenceResumeDto() {
  }

  /**
   * Takes the fields in the order id, credit union product id, expiration date.
   */
  public ProductReferenceResumeDto(Long id, long creditUnionProductId, Date expirationDate) {
    this.id = id;
    this.creditUnionProductId = creditUnionProductId;
    this.expirationDate = expirationDate;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public long getCreditUnionProductId() {
    return creditUnionProductId;
  }

  public void setCreditUnionProductId(long creditUnionProductId) {
    this.creditUnionProductId = creditUnionProductId;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }
}
