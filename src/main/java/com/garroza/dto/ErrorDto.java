/*
 * An error code and its message; sorted by code and printed as JSON.
 */
package com.garroza.dto;

public class ErrorDto implements Comparable<ErrorDto> {
  private String code;
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Compares the integer values of the codes, so "9" sorts before "10"; a null or non-numeric code
   * on either side makes Integer.parseInt throw NumberFormatException.
   */
  @Override
  public int compareTo(ErrorDto other) {
    return Integer.compare(Integer.parseInt(code), Integer.parseInt(other.code));
  }

  /**
   * Builds the JSON by plain concatenation, so a null field prints as the quoted text "null".
   */
  @Override
  public String toString() {
    return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}";
  }

  /**
   * Fills one ErrorDto in place; build returns that same object, not a copy.
   */
  public static class Builder {
    private final ErrorDto errorDto = new ErrorDto();

    public Builder withCode(String code) {
      errorDto.setCode(code);
      return this;
    }

    public Builder withMessage(String message) {
      errorDto.setMessage(message);
      return this;
    }

    public ErrorDto build() {
      return errorDto;
    }
  }
}
