/*
 * A reference for one product type of a credit union product; creditUnionProductId holds the owning product id.
 */
package com.garroza.domain;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Maps product_reference, a client reference tied to one CreditUnionProductType and, through a
 * separate plain column, to a credit union product id. It carries the client name, contact info,
 * comments, an expiration time, two further contact lines, a contact method and the creating
 * user's id. It is saved and removed with its CreditUnionProductType through that entity's cascade
 * and orphan removal.
 */
@Entity
@Table(name = "product_reference")
public class ProductReference implements Serializable {

  private Long id;
  private Long creditUnionProductId;
  private CreditUnionProductType creditUnionProductType;
  private String clientName;
  private String clientContactInfo;
  private String comments;
  private Date expirationDate;
  private String contactInfoOp1;
  private String contactInfoOp2;
  private String contactMethodType;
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
   * A bare column, not mapped to CreditUnionProduct. JPA neither joins on it nor updates it when
   * creditUnionProductType changes, so callers must keep it in step with that link.
   */
  @Column(name = "credit_union_product_id")
  public Long getCreditUnionProductId() {
    return this.creditUnionProductId;
  }

  public void setCreditUnionProductId(Long creditUnionProductId) {
    this.creditUnionProductId = creditUnionProductId;
  }

  /**
   * Owning side of CreditUnionProductType's reference set: this field writes
   * credit_union_product_type_id, so a reference added only to that set is saved without it.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "credit_union_product_type_id")
  public CreditUnionProductType getCreditUnionProductType() {
    return this.creditUnionProductType;
  }

  public void setCreditUnionProductType(CreditUnionProductType creditUnionProductType) {
    this.creditUnionProductType = creditUnionProductType;
  }

  @Column(name = "client_name")
  public String getClientName() {
    return this.clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  @Column(name = "client_contact_info")
  public String getClientContactInfo() {
    return this.clientContactInfo;
  }

  public void setClientContactInfo(String clientContactInfo) {
    this.clientContactInfo = clientContactInfo;
  }

  /**
   * Named comments here, while CreditUnionReference uses clientComment. ModelMapper matches
   * properties by name, so each mapping must use the matching name.
   */
  @Column(name = "comments")
  public String getComments() {
    return this.comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  /**
   * TIMESTAMP keeps both date and time, and the Date is stored and returned as the same mutable
   * instance.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "expiration_date")
  public Date getExpirationDate() {
    return this.expirationDate;
  }

  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  @Column(name = "contact_info_op1")
  public String getContactInfoOp1() {
    return this.contactInfoOp1;
  }

  public void setContactInfoOp1(String contactInfoOp1) {
    this.contactInfoOp1 = contactInfoOp1;
  }

  @Column(name = "contact_info_op2")
  public String getContactInfoOp2() {
    return this.contactInfoOp2;
  }

  public void setContactInfoOp2(String contactInfoOp2) {
    this.contactInfoOp2 = contactInfoOp2;
  }

  @Column(name = "contact_method_type")
  public String getContactMethodType() {
    return this.contactMethodType;
  }

  public void setContactMethodType(String contactMethodType) {
    this.contactMethodType = contactMethodType;
  }

  /**
   * The creator's user id as a bare number.
   */
  @Column(name = "created_by_user_id")
  public Long getCreatedByUserId() {
    return this.createdByUserId;
  }

  public void setCreatedByUserId(Long createdByUserId) {
    this.createdByUserId = createdByUserId;
  }
}
