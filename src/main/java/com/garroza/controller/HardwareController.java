/*
 * Exposes a credit union's hardware records over REST under /v1/hardware: paged listing and text
 * search, lookup by id, and create, update and delete. Read endpoints turn page, size, sort field
 * and sort mode parameters into a Pageable and pass it to HardwareService. Write endpoints first
 * resolve the calling user from the Authorization header through TokenService, then call
 * HardwareService. They then write a history record via setTracking, using the id of the DTO the
 * service returned. The two private helpers at the bottom are shared by the endpoints and keep no
 * state.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.HardwareDto;
import com.garroza.dto.UserDto;
import com.garroza.request.HardwareRequest;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.service.HardwareService;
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
@RequestMapping("/v1/hardware")
@Api(tags = "Hardware Api", description = "hardware api information")
public class HardwareController {
    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareController.class);

    /**
     * Receives one history record for each create, update or delete, built by setTracking.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    /**
     * Does all reading and writing of hardware; this controller adds no checks of its own around
     * its calls.
     */
    @Autowired
    private HardwareService hardwareService;

    /**
     * Maps the raw Authorization header value to the current user, whose id goes into saves,
     * updates and history records.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Lists one page of hardware for the required creditUnionId; with no other parameters this is
     * page 0 of 15 items, sorted descending by hardwareName. A request without creditUnionId is
     * rejected by Spring before this method runs, since the parameter is required.
     */
    @GetMapping
    @ApiOperation(value = "getting all hardware by credit union ID", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareDto>> getHardwareByCreditUnionId(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                        @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                        @RequestParam(name = "sortBy", defaultValue = "hardwareName") final String sortBy,
                                                                        @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
                                                                        @RequestParam(name = "creditUnionId") final Long creditUnionId
    ) {
        // Only "asc" in any letter case gives ascending order; "desc", a typo or anything else
        // falls back to descending.
        final Sort.Direction direction = getSortDirection(sortMode);
        // Page numbers start at 0, so pageNumber=2 with pageSize=15 asks for items 30 to 44;
        // Spring Data rejects a negative page number or a page size below 1 with
        // IllegalArgumentException.
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(hardwareService.getHardwareByCreditUnionId(pageRequest, creditUnionId));
    }    
    
    /**
     * Returns the single hardware record as a DTO; what happens for an unknown id is left to
     * HardwareService.
     */
    @GetMapping("{hardwareId}")
    @ApiOperation(value = "getting hardware by id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareDto> getHardwareById(@PathVariable(name = "hardwareId") final long hardwareId) {
        return ResponseEntity.ok(hardwareService.getHardwareDtoById(hardwareId));
    }
    
    /**
     * Creates a hardware entry from a name and type tuple for a credit union, on behalf of the
     * user identified by the token.
     */
    @PostMapping
    @ApiOperation(value = "saving hw name and hw type tuple for credit union", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareDto> saveHardwareNameAndHardwareTypeTuple(
            @RequestBody final HardwareRequest request,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering to saveHardwareNameAndHardwareTypeTuple method.({})", request);
        // The literal header name equals HttpHeaders.AUTHORIZATION, which the other endpoints use;
        // the whole header value is handed to TokenService as is.
        final UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        // The caller's id is passed to the service along with the request; the history entry below
        // uses the same id.
        final HardwareDto hardwareDto = hardwareService.saveHwTypeHwNameByCreditUnion(request, userDto.getId());
        // Tracking must follow the save because the history record needs the id that the service
        // returns for the new entry.
        setTracking(TrackerAction.ADD.toString(), userDto.getId(), hardwareDto.getId());
        LOGGER.info("Leaving to saveHardwareNameAndHardwareTypeTuple. {}", hardwareDto);
        return ResponseEntity.ok(hardwareDto);
    }
    
    /**
     * Updates the hardware entry named by the path id; the user is resolved before the update,
     * whose service call takes the user id.
     */
    @PutMapping("{hardwareId}")
    @ApiOperation(value = "update hw name and hw type tuple for credit union", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareDto> updateHardwareNameAndHardwareTypeTuple(
            @RequestBody final HardwareRequest request,
            final HttpServletRequest httpServletRequest,
            @PathVariable(name = "hardwareId") final Long hardwareId) {
        final UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        final HardwareDto hardwareDto = hardwareService.updateHwTypeHwNameByCreditUnion(request, hardwareId, userDto.getId());
        // The entity id is read from the returned DTO, not the path variable, so the history
        // record points at whatever record the service reports as updated.
        setTracking(TrackerAction.UPDATE.toString(), userDto.getId(), hardwareDto.getId());
        LOGGER.info("Leaving to updateHardwareNameAndHardwareTypeTuple. {}", hardwareDto);
        return ResponseEntity.ok(hardwareDto);
    }
    
    /**
     * Deletes the hardware entry and returns the deleted record's DTO; the user is looked up
     * first, although only the history write after the delete uses it.
     */
    @DeleteMapping("/{hardwareId}")
    @ApiOperation(value = "delete product type, product name by hardware id", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<HardwareDto> deleteHardware(@PathVariable(name = "hardwareId") final long hardwareId,
                                                 final HttpServletRequest httpServletRequest) {
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        final HardwareDto hardwareDto = hardwareService.deleteHardwareFromCreditUnion(hardwareId);
        // As in the update, the tracked id comes from the service's returned DTO.
        setTracking(TrackerAction.DELETE.toString(), user.getId(), hardwareDto.getId());
        return ResponseEntity.ok(hardwareDto);
    }

    /**
     * Searches a credit union's hardware by free text, with the same paging and sort defaults as
     * the listing; both anyText and idCreditUnion are required, and the credit union parameter
     * here is named idCreditUnion, not creditUnionId as in the listing.
     */
    @GetMapping("/search")
    @ApiOperation(value = "searching hw by any text", authorizations = @Authorization(value = HttpHeaders.AUTHORIZATION))
    public ResponseEntity<Page<HardwareDto>> searchHardware(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                            @RequestParam(name = "sortBy", defaultValue = "hardwareName") final String sortBy,
                                                            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
                                                            @RequestParam(name = "anyText") final String anyText,
                                                            @RequestParam(name = "idCreditUnion") final Long idCreditUnion) {
        final Sort.Direction direction = getSortDirection(sortMode);
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(hardwareService.searchHardwareByAnyText(pageRequest, anyText, idCreditUnion));
    }

    /**
     * Builds a history record tagged "Hardware" with the affected id, the action's string form and
     * the acting user, and saves it; the tag separates these entries from the "HardwareName" and
     * "HardwareType" entries written by the sibling controllers.
     */
    private void setTracking(final String actionType, final Long userId, final Long entityId) {
        final HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest("Hardware", entityId, actionType, userId);
        historyChangeService.saveNewRecord(historyChangeRequest);
    }    
    
    
    /**
     * Example: "ASC", "Asc" and "asc" map to ASC; "desc", "down" and a missing value map to DESC.
     * The constant is compared through toString, which for this enum yields "ASC".
     */
    private Sort.Direction getSortDirection(final String sortMode) {
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
    }
}
