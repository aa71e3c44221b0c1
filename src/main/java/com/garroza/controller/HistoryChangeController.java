/*
 * Serves read-only, paged listings of recorded history changes. Query parameters become a Spring
 * Pageable with a single sort order, which is passed to HistoryChangeService; its page is returned
 * with status 200. Defaults come from IBaseController, except the sort field, which defaults to
 * actionType.
 */
package com.garroza.controller;

import com.garroza.dto.HistoryChangeDto;
import com.garroza.service.HistoryChangeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/v1/traking")
@Api(tags = "Traking API",
    description = "to save movements in to historyChange table")
public class HistoryChangeController {

  @Autowired
  private HistoryChangeService historyChangeService;
  private static final Logger LOGGER =
      LoggerFactory.getLogger(HistoryChangeController.class);

  @GetMapping
  @ApiOperation(value = "getting all rows")
  public ResponseEntity<Page<HistoryChangeDto>> getAllRows(
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = "actionType") final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {
    // Only "asc", in any letter case, sorts ascending; any other value, including a misspelling,
    // falls back to descending.
    final Sort.Direction direction = getSortDirection(sortMode);
    // Page numbers are zero-based; PageRequest.of rejects a negative page or a size below one with
    // IllegalArgumentException.
    Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
    return ResponseEntity.ok(historyChangeService.getAll(pageRequest));
  }

  private Sort.Direction getSortDirection(final String sortMode) {
    // Compares against the enum name "ASC" ignoring case, so "Asc" gives ASC while "up" or null
    // gives DESC.
    return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
  }

}
