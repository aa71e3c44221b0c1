/*
 * Three constants naming kinds of change: update, delete and add.
 */
package com.garroza.domain;

public enum TrackerAction {
  UPDATE,
  DELETE,
  ADD;
}
