/*
 * String defaults for controller request parameters, used in annotation defaultValue attributes.
 */
package com.garroza.controller;

public interface IBaseController {

  String DEFAULT_SORT_FIELD = "id";
  String DEFAULT_SORT_MODE = "desc";
  String DEFAULT_PAGE_SIZE = "15";
  String DEFAULT_PAGE_NUMBER = "0";

}
