/*
 * A user with the columns it chose to show and its user type.
 */
package com.garroza.dto;

public class UserDto {
  private Long id;
  private String username;
  /**
   * In the tests this is filled from UserRequest.name after trimming, so " Anna " is stored as
   * "Anna".
   */
  private String firstName;
  private String email;
  /**
   * Column names, each followed by a semicolon, for example "State;" or "Non-Product Reference
   * Next Expiration Date;Product Reference Next Expiration Date;". In the tests each PUT to
   * /v1/user/customs-checks replaces the whole value, and an unknown name answers code 52.
   */
  private String columnsSelections;
  private UserTypeDto userType;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getColumnsSelections() {
    return columnsSelections;
  }

  public void setColumnsSelections(String columnsSelections) {
    this.columnsSelections = columnsSelections;
  }

  public UserTypeDto getUserType() {
    return userType;
  }

  public void setUserType(UserTypeDto userType) {
    this.userType = userType;
  }
}
