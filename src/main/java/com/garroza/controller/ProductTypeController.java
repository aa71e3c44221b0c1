/*
 * Exposes create, read, update and delete endpoints for product types over ProductTypeService, and
 * logs each write in the change history. Reads turn paging and sort parameters into a Pageable.
 * Writes resolve the Authorization header to the current user through TokenService, call the
 * service, then pass the action, user id and resulting entity id to setTracking. History is
 * written only after the service call returns, so a call that throws leaves no history entry.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.ProductTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.request.ProductTypeRequest;
import com.garroza.service.HistoryChangeService;
import com.garroza.service.ProductTypeService;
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
 * Swagger metadata marks each operation with the Authorization scheme, but the header is read by
 * hand only in the write endpoints.
 */
@RestController
@RequestMapping(path = "/v1/product-type")
@Api(tags = "Product Type API",
     description = "product type api information")
public class ProductTypeController {

  @Autowired
  private ProductTypeService productTypeService;
  @Autowired
  private TokenService tokenService;
  @Autowired
  private HistoryChangeService historyChangeService;

  private static final Logger LOGGER =
      LoggerFactory.getLogger(ProductTypeController.class);

  @GetMapping
  @ApiOperation(value = "getting all product types",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<ProductTypeDto>> getProductTypes(
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER)
      final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE)
      final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = "name")
      final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE)
      final String sortMode) {

    // Sort defaults to name descending; see getSortDirection for how sortMode is read.
    final Sort.Direction direction = getSortDirection(sortMode);
    Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    return ResponseEntity.ok(productTypeService.getProductTypes(pageRequest));
  }

  @GetMapping(path = "/search")
  @ApiOperation(value = "searching product types by name",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<ProductTypeDto>> searchProductTypes(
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

    // The name filter is required; a request without it fails parameter binding before this line
    // runs.
    Sort.Direction direction = getSortDirection(sortMode);
    Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    return ResponseEntity.ok(productTypeService.searchProductTypes(
        pageRequest, name));
  }

  /**
   * Returns whatever the service gives for the id with status 200; how a missing id is reported is
   * left to the service.
   */
  @GetMapping(path = "/{id}")
  @ApiOperation(value = "getting product by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ProductTypeDto> getProductTypeById(
      @PathVariable final long id) {
    return ResponseEntity.ok(productTypeService.getProductTypeById(id));
  }

  @PostMapping
  @ApiOperation(value = "saving new product type",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ProductTypeDto> saveProductType(
      @RequestBody final ProductTypeRequest request,
      final HttpServletRequest httpServletRequest) {

    LOGGER.info("Entering saveProductType method. Request({})", request);

    // The raw header value is passed through unchanged; TokenService is left to interpret it.
    final String token = httpServletRequest
        .getHeader("Authorization");
    final UserDto userDto = tokenService.getCurrentUser(token);

    // Unlike update and delete, the resolved user is handed to the service along with the request.
    final ProductTypeDto productTypeDto =
        productTypeService.saveProductType(request, userDto);

    LOGGER.info("Leaving saveProductType method. Response({})", productTypeDto);
    // Records the add using the id assigned by the save, so the history points at the newly
    // created row.
    setTracking(TrackerAction.ADD.toString(), userDto.getId(),
        productTypeDto.getId());
    return ResponseEntity.ok(productTypeDto);
  }

  /**
   * Name and description arrive as query parameters, not a body; an omitted one reaches the
   * service as an empty string.
   */
  @PutMapping(path = "/{productTypeId}")
  @ApiOperation(value = "updating product type by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ProductTypeDto> updateProductType(
      @PathVariable final Long productTypeId,
      @RequestParam(name = "name", defaultValue = "")
      final String name,
      @RequestParam(name = "description", defaultValue = "")
      final String description,
      final HttpServletRequest httpServletRequest) {

    LOGGER.info("Entering updateProductType method. - Id({})",
        productTypeId);

    // The current user is looked up before the update, so a failing lookup stores nothing.
    final UserDto userDto = tokenService.getCurrentUser(
        httpServletRequest.getHeader("Authorization"));
    ProductTypeDto productTypeDto =
        productTypeService.updateProductType(productTypeId, name, description);

    LOGGER.info("Leaving updateProductType method. Response({})", productTypeDto);
    setTracking(TrackerAction.UPDATE.toString(), userDto.getId(),
        productTypeDto.getId());
    return ResponseEntity.ok(productTypeDto);
  }

  @DeleteMapping(path = "/{productTypeId}")
  @ApiOperation(value = "delete product by id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<ProductTypeDto> deleteProductType(
      @PathVariable(name = "productTypeId") final Long productTypeId,
      final HttpServletRequest httpServletRequest) {

    LOGGER.info("Deleting product type:. Id({})", productTypeId);

    // Here the user is resolved before the delete, so a lookup failure leaves the product type in
    // place.
    final UserDto userDto = tokenService.getCurrentUser(
        httpServletRequest.getHeader("Authorization"));

    final ProductTypeDto productTypeDto =
        productTypeService.deleteProductType(productTypeId);

    // The id is taken from the returned DTO rather than from the path variable.
    setTracking(TrackerAction.DELETE.toString(), userDto.getId(),
        productTypeDto.getId());
    return ResponseEntity.ok(productTypeDto);
  }

  /**
   * Builds a history entry tagged with the fixed entity name "ProductType" and saves it at once;
   * the action string is the toString of a TrackerAction constant.
   */
  private void setTracking(final String actionType, final Long userId, final Long entityId) {
    HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(
        "ProductType", entityId, actionType, userId);
    historyChangeService.saveNewRecord(historyChangeRequest);
  }

  private Sort.Direction getSortDirection(final String sortMode) {
    // Only a case-insensitive "asc" gives ascending; every other value gives descending.
    return Sort.Direction.ASC.toString()
        .equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
  }

}
