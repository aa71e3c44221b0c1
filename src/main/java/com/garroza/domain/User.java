/*
 * A person who signs in through LDAP; username matches the directory uid.
 */
package com.garroza.domain;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps the users table: username, first name, email, a columns selection string and the user's
 * UserType. JPA holds them through getter-level property access.
 */
@Entity
@Table(name = "users")
public class User implements Serializable {

  private Long id;
  private String username;
  private String firstName;
  private String email;
  private String columnsSelections;
  /**
   * Loaded together with the user, in the same query or a follow-up select, because its getter is
   * mapped EAGER.
   */
  private UserType userType;

  /**
   * Generated by the database on insert, so it is null on a new, unsaved user.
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
   * This mapping declares no unique constraint on username.
   */
  @Column(name = "username")
  public String getUsername() {
    return this.username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Column(name = "first_name")
  public String getFirstName() {
    return this.firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  @Column(name = "email")
  public String getEmail() {
    return this.email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Kept as one opaque string. JPA does not parse it, and its format is set by whatever code
   * writes it.
   */
  @Column(name = "columns_selections")
  public String getColumnsSelections() {
    return this.columnsSelections;
  }

  public void setColumnsSelections(String columnsSelections) {
    this.columnsSelections = columnsSelections;
  }

  /** Eager: the sign-in filter reads the type to build the token, outside any open session. */
  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "user_type_id")
  public UserType getUserType() {
    return this.userType;
  }

  public void setUserType(UserType userType) {
    this.userType = userType;
  }
}
