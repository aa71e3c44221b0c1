/*
 * Carries one reference entry for a credit union: its reference type, client contact details and
 * comment, an expiration date, a contact method and two further contact values. The id is a
 * primitive long, so an unset id reads as 0 rather than null. Equality and hashing depend on the
 * id alone.
 */
package com.garroza.dto;

import java.util.Date;
import java.util.Objects;

import org.springframework.format.annotation.DateTimeFormat;

public class CreditUnionReferenceDto {
  private long id;
  private ReferenceTypeDto referenceType;
  private String clientContactInfo;
  private String clientComment;
  /**
   * Lets Spring data binding parse request text laid out as a four-digit year, two-digit month and
   * two-digit day into the Date; other layouts fail to bind.
   */
  @DateTimeFormat(pattern = "yyyy-MM-dd")
  private Date expirationDate;
  /**
   * Kept as a String rather than the ContactMethodType enum, so any text is accepted here.
   */
  private String contactMethodType;
  private String contactInfoOp1;
  private String contactInfoOp2;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public ReferenceTypeDto getReferenceType() {
    return referenceType;
  }

  public void setReferenceType(ReferenceTypeDto referenceType) {
    this.referenceType = referenceType;
  }

  public String getClientContactInfo() {
    return clientContactInfo;
  }

  public void setClientContactInfo(String clientContactInfo) {
    this.clientContactInfo = clientContactInfo;
  }

  public String getClientComment() {
    return clientComment;
  }

  public void setClientComment(String clientComment) {
    this.clientComment = clientComment;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  public String getContactMethodType() {
    return contactMethodType;
  }

  public void setContactMethodType(String contactMethodType) {
    this.contactMethodType = contactMethodType;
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

  /**
   * Compares primitive ids with ==, so two new DTOs that both still have id 0 count as equal and
   * would collapse into one entry in a HashSet.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreditUnionReferenceDto that = (CreditUnionReferenceDto) o;
    return id == that.id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  /**
   * String fields are wrapped in single quotes, so a null value prints as 'null'.
   */
  @Override
  public String toString() {
    return "CreditUnionReferenceDto{"
            + "id=" + id
            + ", referenceType=" + referenceType
            + ", clientContactInfo='" + clientContactInfo + '\''
            + ", clientComment='" + clientComment + '\''
            + ", expirationDate=" + expirationDate
            + ", contactMethodType='" + contactMethodType + '\''
            + ", contactInfoOp1='" + contactInfoOp1 + '\''
            + ", contactInfoOp2='" + contactInfoOp2 + '\''
            + '}';
  }
}
