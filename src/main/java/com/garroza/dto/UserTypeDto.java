/*
 * Holds a user type id and name.
 */
package com.garroza.dto;

public class UserTypeDto {
  private Long id;
  private String name;

  public UserTypeDto() {
  }

  /**
   * Sets both fields at once; the no-argument constructor leaves both null until the setters run.
   */
  public UserTypeDto(Long id, String name) {
    this.id = id;
    this.name = name;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
