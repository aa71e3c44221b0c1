/*
 * Lists every error code with its description from an injected Properties bean, where each error
 * is a pair of keys with the same stem ending in .code and .description.
 */
package com.garroza.controller;

import com.garroza.dto.ErrorDto;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * This class is control error information
 * fetching all exception information
 */

@RestController
@RequestMapping("/v1/error")
@Api(tags = "Error API", description = "error api information")
public class ErrorController {

  private static final String CODE = ".code";
  private static final String DESCRIPTION = ".description";

  @Autowired
  private Properties errorProperties;

  @GetMapping
  @ApiOperation(value = "getting all error's information(code,description) from api", authorizations = @Authorization("Authorization"))
  public ResponseEntity<List<ErrorDto>> getAllErrorCode() {
    // The capacity assumes two keys per error; it is only a size hint, so an odd key count does no
    // harm.
    final List<ErrorDto> errorsDto = new ArrayList<>(errorProperties.keySet().size() / 2);
    errorProperties.keySet().forEach(key -> {
      final String keyString = key.toString();
      // Only .code keys start an entry, so each error appears once; for example auth.code is
      // paired with auth.description.
      if(keyString.endsWith(CODE)){
        // String.replace swaps every .code occurrence in the key, and getProperty returns null for
        // a missing description key, which leaves the message null.
        final String keyDescription = keyString.replace(CODE,DESCRIPTION);
        errorsDto.add(new ErrorDto.Builder()
                .withCode(errorProperties.getProperty(keyString))
                .withMessage(errorProperties.getProperty(keyDescription))
                .build());
      }
    });
    // Properties iterates in hash order, so sorting by ErrorDto's natural ordering gives a
    // repeatable response order.
    Collections.sort(errorsDto);
    return ResponseEntity.ok(errorsDto);
  }
}
