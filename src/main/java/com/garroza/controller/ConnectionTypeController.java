/*
 * Serves REST endpoints under /v1/connection-type to list, search, fetch, create, update and
 * delete connection types, with ConnectionTypeService doing the data work. The read handlers turn
 * paging query parameters into a Spring Data Pageable, and getSortDirection reads the sort
 * direction leniently. Each write handler first resolves the calling user from the Authorization
 * header through TokenService, then calls the service, then records a history entry through
 * setTracking. That entry carries the action, the user id and the id of the DTO the service
 * returned. An exception from any of these steps leaves the handler before the later steps run.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.ConnectionTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.request.ConnectionTypeRequest;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.service.ConnectionTypeService;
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

/**
 * Every handler is mapped below /v1/connection-type; the Swagger annotations only describe the API
 * and add no checks of their own.
 */
@RestController
@RequestMapping("/v1/connection-type")
@Api(tags = "Connection Type API", description = "connection type api information")
public class ConnectionTypeController {

    /**
     * Used only by the save and update handlers, which log the request on entry and the resulting
     * DTO on exit; delete does not log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionTypeController.class);

    @Autowired
    private ConnectionTypeService connectionTypeService;
    
    @Autowired
    private HistoryChangeService historyChangeService;

    /**
     * Turns the raw Authorization header value into the calling user; all three write handlers use
     * it so the history record can carry a user id.
     */
    @Autowired
    private TokenService tokenService;

    @GetMapping
    @ApiOperation(value = "getting all connection types", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<ConnectionTypeDto>> getConnectionTypes(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                      @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                                                                      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {
        // sortMode defaults to "desc"; any value other than a case-insensitive "asc" also yields
        // DESC.
        Sort.Direction direction = getSortDirection(sortMode);
        // PageRequest.of rejects a negative pageNumber or a pageSize below 1 with an
        // IllegalArgumentException; sortBy is passed through as given, defaulting to name.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(connectionTypeService.getConnectionTypes(pageRequest));
    }

    /**
     * name has no default, so it is required; Spring rejects a request without it before this
     * method runs.
     */
    @GetMapping("/search")
    @ApiOperation(value = "searching connection type by name", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<ConnectionTypeDto>> searchConnectionTypes(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                         @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                         @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                                                                         @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
                                                                         @RequestParam(name = "name") final String name) {
        Sort.Direction direction = getSortDirection(sortMode);
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(connectionTypeService.searchConnectionType(pageRequest, name));
    }

    @GetMapping("/{id}")
    @ApiOperation(value = "getting connection type by id", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<ConnectionTypeDto> getConnectionTypeById(@PathVariable final long id) {
        // Uses the service's single-id overload of getConnectionTypes rather than the paged one.
        return ResponseEntity.ok(connectionTypeService.getConnectionTypes(id));
    }

    @PostMapping
    @ApiOperation(value = "saving connection type by id", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<ConnectionTypeDto> saveConnectionType(@RequestBody final ConnectionTypeRequest request,
                                                                final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering saveConnectionType method. Request({})", request);

        // The user is resolved before saving, so if the token lookup throws, the save is never
        // attempted.
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        ConnectionTypeDto connectionTypeDto = connectionTypeService.saveConnectionTypes(request);
        // The entity id comes from the DTO the service returns, so the history record refers to
        // the stored entity.
        setTracking( TrackerAction.ADD.toString(), userDto.getId(), connectionTypeDto.getId());

        LOGGER.info("Leaving saveConnectionType method. Response({})", connectionTypeDto);
        return ResponseEntity.ok(connectionTypeDto);
    }

    @PutMapping("/{id}")
    @ApiOperation(value = "updating connection type by id", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<ConnectionTypeDto> updateConnectionType(@PathVariable final Long id,
                                                                  @RequestBody final ConnectionTypeRequest request,
                                                                  final HttpServletRequest httpServletRequest) {

        LOGGER.info("Entering updateConnectionType method. Request({}) - Id({})", request, id);
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        // The path id and the body go to the service together; tracking below uses the id of the
        // returned DTO, not the path id.
        ConnectionTypeDto connectionTypeDto = connectionTypeService.updateConnectionTypes(id, request);
        setTracking( TrackerAction.UPDATE.toString(), userDto.getId(), connectionTypeDto.getId());
        LOGGER.info("Leaving updateConnectionType method. Response({})", connectionTypeDto);
        return ResponseEntity.ok(connectionTypeDto);
    }

    @DeleteMapping("/{id}")
    @ApiOperation(value = "delete connection type by id", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<ConnectionTypeDto> deleteConnectionType(@PathVariable(name = "id") final Long connectionTypeId,
                                                                  final HttpServletRequest httpServletRequest) {
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        // The DTO returned for the deleted entity supplies the id for the history record and is
        // also the response body.
        ConnectionTypeDto connectionTypeDto = connectionTypeService.deleteConnectionType(connectionTypeId);
        setTracking( TrackerAction.DELETE.toString(), userDto.getId(), connectionTypeDto.getId());
        return ResponseEntity.ok(connectionTypeDto);
    }

    /**
     * The parameter order here (action, user, entity) differs from the HistoryChangeRequest
     * constructor order (name, entity, action, user), so callers and the call below must each keep
     * their own order.
     */
    private void setTracking(final String actionType, final Long userId, final Long entityId) {
        HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest("ConnectionType",
                entityId, actionType, userId);
        historyChangeService.saveNewRecord(historyChangeRequest);
    }
    
    private Sort.Direction getSortDirection(final String sortMode) {
        // Examples: "asc" or "ASC" gives ASC; "desc", "name" or null gives DESC, because
        // equalsIgnoreCase returns false for null.
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
    }
}
