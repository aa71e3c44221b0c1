/*
 * Serves the catalogue of hardware names over REST under /v1/hardware-name: paged listing, name
 * search with an exact-match switch, lookup by id, and create, update and delete. Read endpoints
 * build a Pageable from page, size, sort field and sort mode and hand it to HardwareNameService.
 * Write endpoints take the current user from the Authorization header through TokenService and
 * call the service. They then record the action with setTracking under the "HardwareName" tag,
 * using the id from the DTO the service returns. No endpoint here takes a credit union parameter.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.HardwareNameDto;
import com.garroza.dto.UserDto;
import com.garroza.request.HardwareNameRequest;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.service.HardwareNameService;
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
@RequestMapping("/v1/hardware-name")
@Api(tags = "HardwareName Api", description = "hardware name api information")
public class HardwareNameController {
    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareNameController.class);

    /**
     * Receives one history record for each create, update or delete in this controller.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    @Autowired
    private HardwareNameService hardwareNameService;

    /**
     * Turns the Authorization header into the current user for the write endpoints.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Lists all hardware names a page at a time; defaults are page 0, 15 items, descending by
     * hardwareName.
     */
    @GetMapping
    @ApiOperation(value = "getting all hardware name", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareNameDto>> getHardwareNames(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                  @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                  @RequestParam(name = "sortBy", defaultValue = "hardwareName") final String sortBy,
                                                                  @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode
    ) {
        // "asc" in any case sorts ascending; every other value, including the default "desc",
        // sorts descending.
        final Sort.Direction direction = getSortDirection(sortMode);
        // pageNumber is zero-based, so pageNumber=1 with pageSize=15 returns items 15 to 29. A
        // negative page or a size below 1 makes PageRequest.of throw IllegalArgumentException.
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(hardwareNameService.getHardwareNames(pageRequest));
    }

    /**
     * Searches hardware names by the required name parameter; searchExactMatch defaults to false
     * and is passed through unchanged, so how the two modes match is decided in the service.
     */
    @GetMapping("/search")
    @ApiOperation(value = "searching hardware name by name", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareNameDto>> searchHardwareNames(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                @RequestParam(name = "sortBy", defaultValue = "hardwareName") final String sortBy,
                                                                @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
                                                                @RequestParam(name = "name") final String name,
                                                                @RequestParam(name = "searchExactMatch", defaultValue = "false") final boolean searchExactMatch) {
        final Sort.Direction direction = getSortDirection(sortMode);
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(hardwareNameService.searchHardwareName(pageRequest, name, searchExactMatch));
    }

    /**
     * The path variable is a primitive long, so a non-numeric id fails type conversion in Spring
     * before this method runs.
     */
    @GetMapping("/{hardwareNameId}")
    @ApiOperation(value = "get hardware name by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareNameDto> getHardwareNameById(@PathVariable(name = "hardwareNameId") final long id) {
        return ResponseEntity.ok(hardwareNameService.getHardwareNameById(id));
    }

    /**
     * Creates a hardware name; the whole UserDto is passed to the service, not just its id as in
     * the hardware controller.
     */
    @PostMapping
    @ApiOperation(value = "saving hardware name", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareNameDto> saveHardwareName(@RequestBody final HardwareNameRequest request,
                                                            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering saveHardwareName method. Request({})", request);
        // The header is read under HttpHeaders.AUTHORIZATION, that is "Authorization", and its raw
        // value goes to TokenService.
        final String token = httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION);
        final UserDto userDto = tokenService.getCurrentUser(token);
        final HardwareNameDto hardwareNameDto = hardwareNameService.saveHardwareName(request, userDto);
        // Must run after the save, because the history record references the id that the service
        // returns.
        setTracking(TrackerAction.ADD.toString(), userDto.getId(), hardwareNameDto.getId());
        LOGGER.info("Leaving saveHardwareName method. Response({})", hardwareNameDto);
        return ResponseEntity.ok(hardwareNameDto);

    }

    /**
     * Updates the hardware name with the given id. The service call does not take the user; the
     * caller is resolved first and is needed only for the history entry that follows.
     */
    @PutMapping("/{hardwareNameId}")
    @ApiOperation(value = "updating hardware name by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareNameDto> updateHardwareName(@PathVariable(name = "hardwareNameId") final Long id,
                                                              @RequestBody final HardwareNameRequest request,
                                                              final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering updateHardwareName method. Request({}) - Id({})", request, id);
        final UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        final HardwareNameDto hardwareNameDto = hardwareNameService.updateHardwareName(id, request);
        // The tracked id comes from the returned DTO rather than the path id.
        setTracking(TrackerAction.UPDATE.toString(), userDto.getId(), hardwareNameDto.getId());
        LOGGER.info("Leaving updateHardwareName method. Response({})", hardwareNameDto);
        return ResponseEntity.ok(hardwareNameDto);
    }

    /**
     * Deletes a hardware name and returns its DTO; the user is resolved before the delete and used
     * afterwards for the DELETE history record.
     */
    @DeleteMapping("/{hardwareNameId}")
    @ApiOperation(value = "delete hardware name by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareNameDto> deleteHardwareName(@PathVariable(name = "hardwareNameId") final Long hardwareNameId,
                                                              final HttpServletRequest httpServletRequest) {
        final UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        final HardwareNameDto hardwareNameDto = hardwareNameService.deleteHardwareName(hardwareNameId);
        setTracking(TrackerAction.DELETE.toString(), userDto.getId(), hardwareNameDto.getId());
        return ResponseEntity.ok(hardwareNameDto);
    }

    /**
     * Writes one history record per change, labelled "HardwareName" so it can be told apart from
     * the "Hardware" and "HardwareType" entries written by the sibling controllers; actionType is
     * the string form of a TrackerAction constant.
     */
    private void setTracking(final String actionType, final Long userId, final Long entityId) {
        final HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest("HardwareName", entityId, actionType, userId);
        historyChangeService.saveNewRecord(historyChangeRequest);
    }

    /**
     * Only a case-insensitive "asc" gives ascending order, so sortMode=Asc sorts ascending and
     * sortMode=up sorts descending.
     */
    private Sort.Direction getSortDirection(final String sortMode) {
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
    }
}
