/*
 * Provides read-only access to user types through UserTypeService: a paged listing whose sort and
 * paging come from request parameters, and a lookup by id. Neither endpoint reads the
 * Authorization header itself.
 */
package com.garroza.controller;

import com.garroza.dto.UserTypeDto;
import com.garroza.service.UserTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/v1/user-type")
@Api(tags = "User Type API",
     description = "user type api information")
public class UserTypeController {

  @Autowired
  private UserTypeService userTypeService;

  @GetMapping
  @ApiOperation(value = "getting all user types",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<UserTypeDto>> getUserTypes(
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER)
      final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE)
      final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = "name")
      final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE)
      final String sortMode) {

    // Defaults give page 0 of 15 rows sorted by name descending.
    final Sort.Direction direction = getSortDirection(sortMode);
    // PageRequest.of rejects a negative page number or a page size below one with
    // IllegalArgumentException.
    Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    // The service's page is returned unchanged with status 200.
    return ResponseEntity.ok(userTypeService.getUserTypes(pageRequest));
  }

  /**
   * The boxed Long id is bound from the path; text that is not a number fails conversion before
   * the service runs.
   */
  @GetMapping(path = "/{id}")
  @ApiOperation(value = "getting user type by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<UserTypeDto> getUserTypeById(
      @PathVariable(name = "id") final Long id) {

    return ResponseEntity.ok(userTypeService.getUserTypeById(id));
  }

  private Sort.Direction getSortDirection(final String sortMode) {
    // Compares with the enum name "ASC" ignoring case, so "asc" or "ASC" sorts ascending and
    // anything else, null included, sorts descending.
    return
        Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode)
            ? Sort.Direction.ASC : Sort.Direction.DESC;
  }

}
