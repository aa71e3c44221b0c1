/*
 * A kind of user; its name becomes the ROLE_ authority of a signed-in user.
 */
package com.garroza.domain;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Maps user_type, an id and a name that users point at through user_type_id.
 */
@Entity
@Table(name = "user_type")
public class UserType implements Serializable {

  private Long id;
  private String name;

  /**
   * The database assigns the id on insert.
   */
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
   * A plain text column, and this mapping puts no limit on which names are stored.
   */
  @Column(name = "name")
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
