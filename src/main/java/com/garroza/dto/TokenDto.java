/*
 * The token handed out at sign-in and its type; printed as JSON in the login response.
 */
package com.garroza.dto;

public class TokenDto {
  private String token;
  private String tokenType;

  public TokenDto() {
  }

  public TokenDto(String token, String tokenType) {
    this.token = token;
    this.tokenType = tokenType;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getTokenType() {
    return tokenType;
  }

  public void setTokenType(String tokenType) {
    this.tokenType = tokenType;
  }

  @Override
  public String toString() {
    return "{\"token\":\"" + token + "\",\"tokenType\":\"" + tokenType + "\"}";
  }
}
