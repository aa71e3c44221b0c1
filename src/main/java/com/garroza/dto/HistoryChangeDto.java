/*
 * One recorded change: who did which action on which entity, and when.
 */
package com.garroza.dto;

import java.util.Date;

/**
 * Carries the entityName, entityId, actionType and userId of a recorded change, plus its stored id
 * and creation time; in the tests, entries read from /v1/traking after a credit union product is
 * changed show entityName creditUnionProduct.
 */
public class HistoryChangeDto {
  private Long id;
  private Long userId;
  private String actionType;
  private Long entityId;
  private String entityName;
  private Date createdAt;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public String getActionType() {
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public Long getEntityId() {
    return entityId;
  }

  public void setEntityId(Long entityId) {
    this.entityId = entityId;
  }

  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  /**
   * Returns the stored Date itself, which is mutable, so changing the returned object also changes
   * this DTO.
   */
  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }
}
