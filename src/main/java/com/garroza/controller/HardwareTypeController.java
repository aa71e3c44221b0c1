/*
 * Serves hardware types over REST under /v1/hardware-type, plus the hardware names belonging to
 * one type. Listing and search turn page, size, sort field and sort mode into a Pageable for
 * HardwareTypeService; the per-type name listing sends the same kind of Pageable to
 * HardwareNameService instead. Create, update and delete resolve the caller from the Authorization
 * header via TokenService and run the service change. They then log it through setTracking under
 * the "HardwareType" tag, with the id taken from the returned DTO. getSortDirection and
 * setTracking are the only shared helpers, and neither keeps state.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.HardwareNameDto;
import com.garroza.dto.HardwareTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.request.HardwareTypeRequest;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.service.HardwareNameService;
import com.garroza.service.HardwareTypeService;
import com.garroza.service.HistoryChangeService;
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
import org.springframework.http.HttpHeaders;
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

@RestController
@RequestMapping("/v1/hardware-type")
@Api(tags = "Hardware Type API", description = "hardware type api information")
public class HardwareTypeController {
    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareTypeController.class);

    /**
     * Receives one history record for each create, update or delete in this controller.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    @Autowired
    private HardwareTypeService hardwareTypeService;

    /**
     * Used only by the nested /{hardwareTypeId}/hardware-name endpoint, which returns hardware
     * names rather than types.
     */
    @Autowired
    private HardwareNameService hardwareNameService;

    /**
     * Turns the Authorization header into the current user for the write endpoints.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Pages through all hardware types; the default sort field here is "name", while the nested
     * hardware-name listing below defaults to "hardwareName".
     */
    @GetMapping
    @ApiOperation(value = "getting all hardware types", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareTypeDto>> getHardwareTypes(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                  @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                  @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                                                                  @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode
    ) {
        // Case-insensitive "asc" selects ascending; any other value, the default "desc" included,
        // selects descending.
        final Sort.Direction direction = getSortDirection(sortMode);
        // With pageNumber=3 and pageSize=10 this asks for items 30 to 39; a negative page or a
        // size under 1 makes PageRequest.of throw IllegalArgumentException.
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(hardwareTypeService.getHardwareTypes(pageRequest));
    }

    /**
     * Finds hardware types by the required name, with searchExactMatch defaulting to false; the
     * flag is forwarded as is, and the service decides what it changes.
     */
    @GetMapping("/search")
    @ApiOperation(value = "searching hardware types by name", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareTypeDto>> searchHardwareTypes(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                     @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                     @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                                                                     @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
                                                                     @RequestParam(name = "name") final String name,
                                                                     @RequestParam(name = "searchExactMatch", defaultValue = "false") final boolean searchExactMatch) {
        final Sort.Direction direction = getSortDirection(sortMode);
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(hardwareTypeService.searchHardwareType(pageRequest, name, searchExactMatch));
    }

    /**
     * The id is bound as a primitive long, so an id that does not parse as a number is rejected
     * during binding, before the service runs.
     */
    @GetMapping("/{hardwareTypeId}")
    @ApiOperation(value = "get hardware type by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareTypeDto> getHardwareTypeById(@PathVariable(name = "hardwareTypeId") final long id) {
        return ResponseEntity.ok(hardwareTypeService.getHardwareTypeById(id));
    }

    /**
     * For example "ASC", "asc" and "aSc" give ASC, while "desc", "descending" and "x" give DESC;
     * the comparison uses the enum's toString, which is its constant name.
     */
    private Sort.Direction getSortDirection(final String sortMode) {
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
    }

    /**
     * Lists the hardware names attached to one hardware type, paged and sorted like the other
     * listings; the type id comes from the path, while paging comes from the query string.
     */
    @GetMapping("/{hardwareTypeId}/hardware-name")
    @ApiOperation(value = "getting all hardware name by hardware type", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareNameDto>> getHardwareNamesByHardwareType(@PathVariable(name = "hardwareTypeId") final Long hardwareTypeId,
                                                                                @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                                @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                                @RequestParam(name = "sortBy", defaultValue = "hardwareName") final String sortBy,
                                                                                @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode
    ) {
        final Sort.Direction direction = getSortDirection(sortMode);
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        // The request goes to HardwareNameService, not HardwareTypeService, so sortBy is
        // interpreted by the name service.
        return ResponseEntity.ok(hardwareNameService.getHardwareNamesByHardwareType(pageRequest, hardwareTypeId));
    }

    /**
     * Creates a hardware type on behalf of the caller; the full UserDto is handed to the service.
     */
    @PostMapping
    @ApiOperation(value = "saving hardware type", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareTypeDto> saveHardwareType(@RequestBody final HardwareTypeRequest request, final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering saveHardwareType method. Request({})", request);
        final String token = httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION);
        // Resolves the caller from the raw Authorization header value.
        final UserDto userDto = tokenService.getCurrentUser(token);
        final HardwareTypeDto hardwareTypeDto = hardwareTypeService.saveHardwareTypes(request, userDto);
        // Runs only after the save returns, since the history record needs the id of the newly
        // stored type.
        setTracking(TrackerAction.ADD.toString(), userDto.getId(), hardwareTypeDto.getId());
        LOGGER.info("Leaving saveHardwareType method. Response({})", hardwareTypeDto);
        return ResponseEntity.ok(hardwareTypeDto);
    }

    /**
     * Updates a hardware type. The token is resolved before the update, though the service call
     * does not take the user; the user id is used only for the UPDATE history entry.
     */
    @PutMapping("/{hardwareTypeId}")
    @ApiOperation(value = "updating hardware type by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareTypeDto> updateHardwareType(@PathVariable(name = "hardwareTypeId") final Long id, @RequestBody final HardwareTypeRequest request, final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering updateHardwareType method. Request({}) - Id({})", request, id);
        final UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        final HardwareTypeDto hardwareTypeDto = hardwareTypeService.updateHardwareTypes(id, request);
        // Takes the id from the returned DTO, not the path variable.
        setTracking(TrackerAction.UPDATE.toString(), userDto.getId(), hardwareTypeDto.getId());
        LOGGER.info("Leaving updateHardwareType method. Response({})", hardwareTypeDto);
        return ResponseEntity.ok(hardwareTypeDto);
    }

    /**
     * Deletes a hardware type and returns the removed type's DTO; the caller is resolved first and
     * recorded afterwards in a DELETE entry.
     */
    @DeleteMapping("/{hardwareTypeId}")
    @ApiOperation(value = "delete hardware type by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareTypeDto> deleteHardwareType(@PathVariable(name = "hardwareTypeId") final Long hardwareTypeId,
                                                              final HttpServletRequest httpServletRequest) {
        final UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        final HardwareTypeDto hardwareTypeDto = hardwareTypeService.deleteHardwareType(hardwareTypeId);
        setTracking(TrackerAction.DELETE.toString(), userDto.getId(), hardwareTypeDto.getId());
        return ResponseEntity.ok(hardwareTypeDto);
    }

    /**
     * Stores one history record labelled "HardwareType" with the affected id, the action string
     * and the acting user, keeping these entries distinct from those tagged "Hardware" and
     * "HardwareName" by the sibling controllers.
     */
    private void setTracking(final String actionType, final Long userId, final Long entityId) {
        final HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest("HardwareType", entityId, actionType, userId);
        historyChangeService.saveNewRecord(historyChangeRequest);
    }
}
