/*
 * Exposes HTTP endpoints under /v1/vendor-product-type to page, fetch, search and delete vendor
 * product type records through VendorProductTypeService. The list and search endpoints build a
 * Pageable from query parameters that default to page 0, 15 items, sorted by id descending, and
 * return the service page in a 200 response. The delete endpoint resolves the caller from the raw
 * Authorization header through TokenService before calling the service. It then writes one history
 * record tagged "VendorProductType" with the returned DTO's id.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.UserDto;
import com.garroza.dto.VendorProductTypeDto;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.service.HistoryChangeService;
import com.garroza.service.TokenService;
import com.garroza.service.VendorProductTypeService;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/vendor-product-type")
@Api(tags = "Vendor Product Type API", description = "vendor product type api information")
public class VendorProductTypeController {

    private static final Logger LOGGER = LoggerFactory.getLogger(VendorProductTypeController.class);

    /**
     * Field-injected like the other services, so these fields are null unless the instance comes
     * from the Spring context.
     */
    @Autowired
    private VendorProductTypeService vendorProductTypeService;

    @Autowired
    private HistoryChangeService historyChangeService;

    /**
     * Used only by the delete endpoint.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * This endpoint getting all VendorProductType
     * @param pageNumber current page number
     * @param pageSize number of items on page
     * @param sortBy by which value page should be sorted
     * @param sortMode type of sort: DESC or ASC
     * @return ResponseEntity store information with type Page of VendorProductTypeDto object,
     * sorted and paged
     */
    @GetMapping()
    @ApiOperation(
            value = "getting all vendor product types",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<VendorProductTypeDto>> getVendorProductTypes(
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {

        // Only a case-insensitive "asc" sorts ascending. Here sortBy defaults to id rather than
        // name.
        Sort.Direction direction = getSortDirection(sortMode);

        // PageRequest.of throws IllegalArgumentException for a negative page number or a page size
        // below 1.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize,
                Sort.by(direction, sortBy));

        return ResponseEntity.ok(vendorProductTypeService
                .getVendorProductTypes(pageRequest));
    }

    /**
     * This endpoint will return VendorProductType by id
     * @param vendorProductTypeId to search
     * @return VendorProductTypeDto
     */
    @GetMapping("{vendorProductTypeId}")
    @ApiOperation(
            value = "getting vendor product type by id",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorProductTypeDto> getVendorProductTypesById(
            @PathVariable(name = "vendorProductTypeId") final Long vendorProductTypeId) {

        // The id is bound from the path as a Long, and the service result is returned as a single
        // DTO.
        return ResponseEntity.ok(vendorProductTypeService.getVendorProductTypeById(vendorProductTypeId));
    }

    /**
     * The path variable is a primitive long, so only a numeric segment reaches this method.
     */
    @DeleteMapping("{vendorProductTypeId}")
    @ApiOperation(
            value = "removing association between vendor, vendor product and product type",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorProductTypeDto> deleteVendorProductType(
            @PathVariable(name = "vendorProductTypeId") final long vendorProductTypeId,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Deleting association between vendor, vendor product and product type.Id({})", vendorProductTypeId);
        // The caller is resolved before the delete, so a failing token lookup stops the request
        // before deleteVendorProductType runs.
        UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        VendorProductTypeDto vendorProductTypeDto = vendorProductTypeService
                .deleteVendorProductType(vendorProductTypeId);
        // The entity id comes from the DTO returned by the service, and history is written only
        // after the delete returns.
        setTracking(TrackerAction.DELETE.toString(), user.getId(), vendorProductTypeDto.getId());
        return ResponseEntity.ok(vendorProductTypeDto);
    }

    /**
     * This endpoint will search VendorProductType
     * @param byName value to search
     * @param pageNumber current page number
     * @param pageSize number of items on page
     * @param sortBy by which value page should be sorted
     * @param sortMode type of sort: DESC or ASC
     * @return ResponseEntity store information with type Page of VendorProductTypeDto object,
     * searched, sorted and paged
     */
    @GetMapping("/search/{byName}")
    @ApiOperation(
            value = "searching vendor product types by vendor, product and product type name",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<VendorProductTypeDto>> searchVendorProductTypes(
            @PathVariable(name = "byName") final String byName,
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {

        // Direction and paging follow the same rules and defaults as getVendorProductTypes.
        Sort.Direction direction = getSortDirection(sortMode);

        Pageable pageRequest = PageRequest.of(pageNumber, pageSize,
                Sort.by(direction, sortBy));

        // byName comes from the path and is passed unchanged with the page request.
        return ResponseEntity.ok(vendorProductTypeService
                .searchVendorProductTypes(pageRequest, byName));
    }

    /**
     * Set entity actions for changes table
     * @param actionType - enum like String
     * @param userId - user Reference
     * @param entityId - entity reference
     */
    private void setTracking(String actionType, Long userId, Long entityId) {
        // The constructor takes the entity type, entity id, action and user id. The entity type is
        // fixed to "VendorProductType".
        HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(
                "VendorProductType", entityId, actionType, userId);

        historyChangeService.saveNewRecord(historyChangeRequest);
    }

    /**
     * @param sortMode Direction of sort passed through request
     * @return DESC or ASC based on value supplied through sortMode param.
     * DESC used as default
     */
    private Sort.Direction getSortDirection(final String sortMode) {
        // equalsIgnoreCase returns false for null, so a missing or unrecognised mode gives DESC.
        // For example, "ASC" gives ASC and "up" gives DESC.
        if(Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode)){
            return Sort.Direction.ASC;
        }

        return Sort.Direction.DESC;
    }
}
