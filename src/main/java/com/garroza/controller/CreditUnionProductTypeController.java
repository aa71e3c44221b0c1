/*
 * Serves read-only, paged listing and search of one credit union's product types, delegating each
 * query to CreditUnionProductTypeService. Both endpoints turn page number, size, sort field and
 * sort mode into a Spring Data Pageable. Before that, vendor product sort paths are rewritten
 * through getSortByConvert and the direction is chosen through getSortDirection.
 */
package com.garroza.controller;

import com.garroza.dto.CreditUnionProductTypeDto;
import com.garroza.service.CreditUnionProductTypeService;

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

/**
 * This class controlling credit union product type entity
 */

@RestController
@RequestMapping("/v1/credit-union/{creditUnionId}/product-type")
@Api(tags = "Credit Union Product Type API", description = "credit union product type information")
public class CreditUnionProductTypeController {

    /**
     * The client-side prefix for vendor product fields, and the prefix that getSortByConvert puts
     * in front of such paths.
     */
    private static final String VENDOR_PRODUCT = "vendorProduct.";
    private static final String CREDIT_UNION_PRODUCT = "creditUnionProduct.";

    @Autowired
    private CreditUnionProductTypeService creditUnionProductTypeService;

    /**
     * Example: sortBy=vendorProduct.name with sortMode=asc sorts ascending on
     * creditUnionProduct.vendorProduct.name; missing parameters take the IBaseController defaults.
     */
    @GetMapping
    @ApiOperation(value = "getting credit union product types by credit union", authorizations = @Authorization("Authorization"))
    public ResponseEntity<Page<CreditUnionProductTypeDto>> getCreditUnionProductTypes(
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
            @PathVariable(name = "creditUnionId") final Long creditUnionId) {
        final Sort.Direction direction = getSortDirection(sortMode);
        // PageRequest.of throws IllegalArgumentException for a negative page number or a page size
        // below one.
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, getSortByConvert(sortBy)));
        return ResponseEntity.ok(creditUnionProductTypeService.getCreditUnionProductType(pageRequest, creditUnionId));
    }

    /**
     * The vendor, vendor product and product type filters reach the service as raw strings, empty
     * when the client leaves them out.
     */
    @GetMapping("search")
    @ApiOperation(value = "searching credit union product types", authorizations = @Authorization("Authorization"))
    public ResponseEntity<Page<CreditUnionProductTypeDto>> searchCreditUnionProductTypes(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
            @RequestParam(name = "onlyWithReference", defaultValue = "false") final String onlyWithReference,
            @RequestParam(name = "vendorId", defaultValue = "") final String vendorId,
            @RequestParam(name = "vendorProductId", defaultValue = "") final String vendorProductId,
            @RequestParam(name = "prodTypeId", defaultValue = "") final String productTypeId) {
        final Sort.Direction direction = getSortDirection(sortMode);
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, getSortByConvert(sortBy)));
        // onlyWithReference is true only for the text true in any letter case; any other value
        // becomes false.
        return ResponseEntity.ok(creditUnionProductTypeService.searchCreditUnionProductType(pageRequest, vendorId, vendorProductId, productTypeId, creditUnionId, Boolean.valueOf(onlyWithReference)));
    }

    // Vendor product sort paths are nested under the credit union product
    private String getSortByConvert(final String sortByParam) {
        String sortBy = sortByParam;
        // Only paths that begin with the prefix are changed, and the prefix itself is kept; null
        // and all other paths pass through unchanged.
        if ((sortByParam != null) && sortByParam.startsWith(VENDOR_PRODUCT)) {
            sortBy = CREDIT_UNION_PRODUCT + sortByParam;
        }
        return sortBy;
    }

    private Sort.Direction getSortDirection(final String sortMode) {
        // Only a case-insensitive ASC gives ascending order; null or any other text gives DESC.
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ?
                Sort.Direction.ASC : Sort.Direction.DESC;
    }
}
