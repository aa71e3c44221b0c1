/*
 * One recorded change: who made it, what action, on which entity.
 */
package com.garroza.domain;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.annotations.CreationTimestamp;

/**
 * Maps history_change, one audit row that names the acting user id, an action type, and the
 * changed entity by name and id, stamped with its creation time. The row holds no association to
 * the changed entity; entityName and entityId are its only link to it.
 */
@Entity
@Table(name = "history_change")
public class HistoryChange implements Serializable {

  private Long id;
  /**
   * A plain id, not a User association.
   */
  private Long userId;
  private String actionType;
  private Long entityId;
  private String entityName;
  private Date createdAt;

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id", unique = true, nullable = false)
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Column(name = "user_id")
  public Long getUserId() {
    return this.userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  @Column(name = "action_type")
  public String getActionType() {
    return this.actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  /**
   * Read this together with entityName to find the changed row, because each table generates its
   * own ids and the same number can occur in several tables.
   */
  @Column(name = "entity_id")
  public Long getEntityId() {
    return this.entityId;
  }

  public void setEntityId(Long entityId) {
    this.entityId = entityId;
  }

  @Column(name = "entity_name")
  public String getEntityName() {
    return this.entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  /**
   * Hibernate fills this with the current time when the row is inserted, so callers need not set
   * it.
   */
  @CreationTimestamp
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "created_at")
  public Date getCreatedAt() {
    return this.createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }
}
