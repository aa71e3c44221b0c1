/*
 * Lists the two ways a contact can be reached: email or phone.
 */
package com.garroza.domain;

public enum ContactMethodType {
  EMAIL, PHONE
}
