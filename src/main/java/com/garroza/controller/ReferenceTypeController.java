/*
 * Offers create, read, update and delete endpoints for reference types over ReferenceTypeService,
 * and records each write in the change history. Reads build a Pageable from paging and sort
 * parameters. Each write first resolves the Authorization header to the current user through
 * TokenService, then calls the service, and finally passes the action, user id and returned entity
 * id to setTracking. Because the user lookup comes first in every write, a failing lookup stores
 * nothing.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.ReferenceTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.request.ReferenceTypeRequest;
import com.garroza.service.HistoryChangeService;
import com.garroza.service.ReferenceTypeService;
import com.garroza.service.TokenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every operation declares the Authorization scheme for Swagger, while only the write endpoints
 * read the header themselves.
 */
@RestController
@RequestMapping(path = "/v1/reference-type")
@Api(tags = "Reference Type API",
     description = "reference type api information")
public class ReferenceTypeController {

  private static final Logger LOGGER =
      LoggerFactory.getLogger(ReferenceTypeController.class);
  @Autowired
  private ReferenceTypeService referenceTypeService;
  @Autowired
  private HistoryChangeService historyChangeService;
  /**
   * Consulted before the service call in each write, to identify who made the change.
   */
  @Autowired
  private TokenService tokenService;

  @GetMapping
  @ApiOperation(value = "getting all reference types",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<ReferenceTypeDto>> getReferenceTypes(
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER)
      final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE)
      final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = "name")
      final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE)
      final String sortMode) {

    // Defaults give the first page of 15 rows sorted by name descending.
    final Sort.Direction direction = getSortDirection(sortMode);
    final Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    return ResponseEntity.ok(referenceTypeService.getReferenceType(pageRequest));
  }

  @GetMapping(path = "/search")
  @ApiOperation(value = "searching reference types by name",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<ReferenceTypeDto>> searchReferenceTypes(
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER)
      final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE)
      final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = "name")
      final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE)
      final String sortMode,
      @RequestParam(name = "name")
      final String name) {

    // name is a required parameter; omitting it fails binding before this line runs.
    Sort.Direction direction = this.getSortDirection(sortMode);
    Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    return ResponseEntity.ok(referenceTypeService.searchReferenceType(pageRequest, name));
  }

  @GetMapping(path = "/{id}")
  @ApiOperation(value = "get product by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ReferenceTypeDto> getReferenceTypeById(
      @PathVariable final long id) {
    // The primitive long path variable means a non-numeric id fails conversion before the service
    // is called.
    return ResponseEntity.ok(referenceTypeService.getReferenceTypeById(id));
  }

  @PostMapping
  @ApiOperation(value = "saving reference type",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ReferenceTypeDto> saveReferenceType(
      @RequestBody final ReferenceTypeRequest request,
      final HttpServletRequest httpServletRequest) {

    // The whole request is logged through its toString on entry.
    LOGGER.info("Entering saveReferenceType method. Request({})", request);
    // The service gets only the request body; unlike ProductTypeController's save, no user is
    // passed to it.
    final UserDto userDto = tokenService.getCurrentUser(
        httpServletRequest.getHeader("Authorization"));
    final ReferenceTypeDto referenceTypeDto =
        referenceTypeService.saveReferenceType(request);
    // Tracking uses the id from the saved DTO, so the history points at the row the save produced.
    setTracking(TrackerAction.ADD.toString(), userDto.getId(),
        referenceTypeDto.getId());
    LOGGER.info("Leaving saveReferenceType method. Response({})",
        referenceTypeDto);

    return ResponseEntity.ok(referenceTypeDto);
  }

  /**
   * Unlike product types, the new values arrive as a JSON body rather than as query parameters.
   */
  @PutMapping(path = "/{id}")
  @ApiOperation(value = "updating reference type by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ReferenceTypeDto> updateReferenceType(
      @PathVariable final Long id,
      @RequestBody final ReferenceTypeRequest request,
      final HttpServletRequest httpServletRequest) {

    LOGGER.info("Entering updateReferenceType method. Request({}) - Id({})",
        request, id);

    // The token is read before the update, so a failing user lookup stores nothing.
    final UserDto userDto = tokenService.getCurrentUser(
        httpServletRequest.getHeader("Authorization"));
    ReferenceTypeDto referenceTypeDto =
        referenceTypeService.updateReferenceType(id, request);
    setTracking(TrackerAction.UPDATE.toString(), userDto.getId(),
        referenceTypeDto.getId());
    LOGGER.info("Leaving updateReferenceType method. Response({})", referenceTypeDto);
    return ResponseEntity.ok(referenceTypeDto);
  }

  @DeleteMapping(path = "/{id}")
  @ApiOperation(value = "delete reference type by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ReferenceTypeDto> deleteReferenceType(
      @PathVariable(name = "id") final Long referenceTypeId,
      final HttpServletRequest httpServletRequest) {

    LOGGER.info("Entering to deleteReferenceType hardware name id:. Id({})",
        referenceTypeId);

    // The user lookup runs before the delete, so the record stays if that lookup fails.
    final UserDto userDto = tokenService.getCurrentUser(
        httpServletRequest.getHeader("Authorization"));
    final ReferenceTypeDto referenceTypeDto =
        referenceTypeService.deleteReferenceType(referenceTypeId);
    // Logs the deletion against the id in the returned DTO, not the path variable.
    setTracking(TrackerAction.DELETE.toString(),
        userDto.getId(), referenceTypeDto.getId());
    return ResponseEntity.ok(referenceTypeDto);
  }

  /**
   * Tags the history entry with the fixed entity name "ReferenceType" and saves it immediately;
   * the action is the toString of a TrackerAction constant.
   */
  private void setTracking(final String actionType, final Long userId,
                          final Long entityId) {
    HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(
        "ReferenceType", entityId, actionType, userId);
    historyChangeService.saveNewRecord(historyChangeRequest);
  }

  private Sort.Direction getSortDirection(final String sortMode) {
    // Only a case-insensitive "asc" yields ascending; null, empty or any other text yields
    // descending.
    return Sort.Direction.ASC.toString()
        .equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
  }

}
