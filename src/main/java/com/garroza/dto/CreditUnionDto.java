/*
 * Carries a credit union's data in a flatter form than the CreditUnion entity. Assets, members,
 * branches and the two external numbers are Strings rather than numbers, the user is a UserDto,
 * and the entity's child sets are replaced by two lists of reference DTOs. Timestamps are left
 * out, while enteredByUserId is kept. Equality and hashing use only the id.
 */
package com.garroza.dto;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CreditUnionDto {
  private Long id;
  private UserDto user;
  private String infrastructureAe;
  private String acctExec;
  private Date conversionDate;
  /**
   * Held as text, unlike the BigDecimal in the entity, so whoever fills or reads it converts
   * between the two.
   */
  private String assets;
  private String members;
  private String branches;
  private Boolean advisoryBoard;
  private String atRiskStatus;
  /**
   * Text forms of the entity's Long fields.
   */
  private String creditUnionNumber;
  private String jhaNumber;
  private String city;
  private String state;
  private String clientType;
  private String clientName;
  /**
   * Kept as a Date like conversionDate, with no format annotation here, unlike the expiration date
   * in CreditUnionReferenceDto.
   */
  private Date easeMigrationDate;
  /**
   * A bare user id, separate from the user object above.
   */
  private Long enteredByUserId;
  /**
   * These property names match the dotted keys that CreditUnion.getColumnName recognises, for
   * example nonDependReferences.expirationDate.
   */
  private List<CreditUnionReferenceDto> nonDependReferences;
  private List<ProductReferenceResumeDto> productReferences;

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getAcctExec() {
    return this.acctExec;
  }

  public void setAcctExec(String acctExec) {
    this.acctExec = acctExec;
  }

  public Date getConversionDate() {
    return this.conversionDate;
  }

  public void setConversionDate(Date conversionDate) {
    this.conversionDate = conversionDate;
  }

  public String getAssets() {
    return this.assets;
  }

  public void setAssets(String assets) {
    this.assets = assets;
  }

  public String getMembers() {
    return this.members;
  }

  public void setMembers(String members) {
    this.members = members;
  }

  public String getBranches() {
    return this.branches;
  }

  public void setBranches(String branches) {
    this.branches = branches;
  }

  public Boolean getAdvisoryBoard() {
    return this.advisoryBoard;
  }

  public void setAdvisoryBoard(Boolean advisoryBoard) {
    this.advisoryBoard = advisoryBoard;
  }

  public String getAtRiskStatus() {
    return this.atRiskStatus;
  }

  public void setAtRiskStatus(String atRiskStatus) {
    this.atRiskStatus = atRiskStatus;
  }

  public String getCreditUnionNumber() {
    return this.creditUnionNumber;
  }

  public void setCreditUnionNumber(String creditUnionNumber) {
    this.creditUnionNumber = creditUnionNumber;
  }

  public String getJhaNumber() {
    return this.jhaNumber;
  }

  public void setJhaNumber(String jhaNumber) {
    this.jhaNumber = jhaNumber;
  }

  public String getCity() {
    return this.city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getState() {
    return this.state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getClientType() {
    return this.clientType;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public String getClientName() {
    return this.clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  public Long getEnteredByUserId() {
    return enteredByUserId;
  }

  public void setEnteredByUserId(Long enteredByUserId) {
    this.enteredByUserId = enteredByUserId;
  }

  public List<CreditUnionReferenceDto> getNonDependReferences() {
    return nonDependReferences;
  }

  public void setNonDependReferences(List<CreditUnionReferenceDto> nonDependReferences) {
    this.nonDependReferences = nonDependReferences;
  }

  public UserDto getUser() {
    return user;
  }

  public void setUser(UserDto user) {
    this.user = user;
  }

  public List<ProductReferenceResumeDto> getProductReferences() {
    return productReferences;
  }

  public void setProductReferences(List<ProductReferenceResumeDto> productReferences) {
    this.productReferences = productReferences;
  }

  public String getInfrastructureAe() {
    return infrastructureAe;
  }

  public void setInfrastructureAe(String infrastructureAe) {
    this.infrastructureAe = infrastructureAe;
  }

  public Date getEaseMigrationDate() {
    return easeMigrationDate;
  }

  public void setEaseMigrationDate(Date easeMigrationDate) {
    this.easeMigrationDate = easeMigrationDate;
  }

  /**
   * Two DTOs are equal when their ids match, whatever their other fields hold. Two DTOs that both
   * have a null id also count as equal, because Objects.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final CreditUnionDto that = (CreditUnionDto) o;
    return Objects.equals(id, that.id);
  }

  /**
   * Hashes only the id, which keeps it consistent with equals. Changing the id of a DTO held in a
   * HashSet or used as a HashMap key leaves it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id);
  }
}
