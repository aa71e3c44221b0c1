/*
 * Exposes HTTP endpoints under /v1/vendor-product to find one vendor product by vendor name and
 * product name, to page a vendor's products by vendor name, and to create, update and delete
 * vendor products. The paged search builds a Pageable from query parameters and, like the single
 * lookup, returns the VendorProductService result in a 200 response. Each write resolves the
 * acting user from the raw Authorization header through TokenService, calls the service, then
 * records one history entry tagged "VendorProduct" with the action, the user id and the id on the
 * returned DTO. Every write resolves the user before the service call.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.UserDto;
import com.garroza.dto.VendorProductDto;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.request.UpdateVendorProductRequest;
import com.garroza.request.VendorProductRequest;
import com.garroza.service.HistoryChangeService;
import com.garroza.service.TokenService;
import com.garroza.service.VendorProductService;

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
 * Vendor product controller.
 */
@RestController
@RequestMapping("/v1/vendor-product")
@Api(tags = "Vendor Product API", description = "vendor product api information")
public class VendorProductController {

    /**
     * Logger Instance
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VendorProductController.class);

    /**
     * VendorProductService instance
     */
    @Autowired
    private VendorProductService vendorProductService;

    /**
     * Used only by the three write endpoints, to resolve the caller from the Authorization header.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Reached only through setTracking.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    /**
     * This endpoint will return vendor product by vendor name and vendor product name.
     * @return VendorProductDto
     */
    @GetMapping(value = "/search/{vendorName}/{productName}")
    @ApiOperation(
            value = "getting vendor product by vendor and product name",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorProductDto> getVendorProducts(@PathVariable(name = "vendorName") final String vendorName,
                                       @PathVariable(name = "productName") final String productName) {

        // Both names are required path segments and are passed unchanged. The two-segment path
        // keeps this endpoint apart from the one-segment /search/{vendorName} listing, and it
        // returns one VendorProductDto rather than a page.
        return ResponseEntity.ok(vendorProductService.getVendorProductByVendorNameAndName(vendorName, productName));
    }

    /**
     * This endpoint will return vendor product by vendor name.
     * @param vendorName
     * @param pageNumber
     * @param pageSize
     * @param sortBy
     * @param sortMode
     * @return Page with VendorProductDto
     */
    @GetMapping(value = "/search/{vendorName}")
    @ApiOperation(
            value = "getting vendor product by vendor name",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<VendorProductDto>> getVendorProductsByVendorName(
            @PathVariable(name = "vendorName") final String vendorName,
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {

        // Only a case-insensitive "asc" gives ascending. Any other value, including the default
        // "desc", gives descending.
        Sort.Direction direction = getSortDirection(sortMode);

        // Defaults give page 0, 15 items, sorted by name. PageRequest.of throws
        // IllegalArgumentException for a negative page or a size below 1.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize,
                Sort.by(direction, sortBy));

        return ResponseEntity.ok(vendorProductService
                .getVendorProductByVendorName(pageRequest, vendorName));
    }

    /**
     * This end point will save new vendor product and return
     * VendorProductDto object
     * @param request
     * @return VendorProductDto
     */
    @PostMapping
    @ApiOperation(
            value = "creating vendor product",
            authorizations = {@Authorization(value = "Authorization")}
    )
        public ResponseEntity<VendorProductDto> saveNewVendorProduct(
                @RequestBody final VendorProductRequest request,
                final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering saveNewVendorProduct method. Request({})", request);
        // The user is resolved first so that only its id needs to reach saveVendorProduct. If
        // resolution throws, nothing is saved.
        UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        VendorProductDto vendorProductDto = vendorProductService.saveVendorProduct(request, user.getId());
        // Runs only after the save returns, and records the id the service assigned to the new
        // vendor product.
        setTracking(TrackerAction.ADD.toString(), user.getId(), vendorProductDto.getId());
        LOGGER.info("Leaving saveNewVendorProduct method. Response({})", vendorProductDto);

        return ResponseEntity.ok(vendorProductDto);

    }

    /**
     * This endpoint will delete vendor product by id
     * @param vendorProductId to delete
     * @return VendorProductDto of deleted object
     */
    @DeleteMapping(value = "{vendorProductId}")
    @ApiOperation(
            value = "deleting vendor product by id",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorProductDto> deleteVendorProduct(
            @PathVariable(name = "vendorProductId") final Long vendorProductId,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering deleteVendorProduct method. Request({})", vendorProductId);
        // The caller is resolved before the delete, so a failing token lookup leaves the product in place.
        UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        VendorProductDto vendorProductDto = vendorProductService.deleteVendorProduct(vendorProductId);
        // The recorded entity id comes from the DTO returned by deleteVendorProduct.
        setTracking(TrackerAction.DELETE.toString(), user.getId(), vendorProductDto.getId());
        LOGGER.info("Leaving deleteVendorProduct method. Response({})", vendorProductDto);
        return ResponseEntity.ok(vendorProductDto);
    }


    /**
     * This endpoint will update vendorProduct by vendorProduct id
     * @param vendorProductId Id
     * @param vendorProductRequest
     * @return vendorProductDto
     */
    @PutMapping(value = "{vendorProductId}")
    @ApiOperation(
            value = "updating vendor product by id",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorProductDto> updateVendorProduct(
            @PathVariable(name = "vendorProductId") final Long vendorProductId,
            @RequestBody final UpdateVendorProductRequest vendorProductRequest,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering updateVendorProduct method. Request({})", vendorProductId);
        // The caller is resolved before the update, so a failing token lookup stores nothing.
        UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        VendorProductDto vendorProductDto = vendorProductService
                .updateVendorProduct(vendorProductId, vendorProductRequest);
        setTracking(TrackerAction.UPDATE.toString(), user.getId(), vendorProductDto.getId());
        LOGGER.info("Leaving updateVendorProduct method. Response({})", vendorProductDto);
        return ResponseEntity.ok(vendorProductDto);
    }

    /**
     * Set entity actions for changes table
     * @param actionType - enum like String
     * @param userId - user Reference
     * @param entityId - entity reference
     */
    private void setTracking(String actionType, Long userId, Long entityId) {
        // The constructor takes the entity type, entity id, action and user id. The entity type is
        // fixed to "VendorProduct".
        HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(
                "VendorProduct", entityId, actionType, userId);

        historyChangeService.saveNewRecord(historyChangeRequest);
    }

    /**
     * @param sortMode Direction of sort passed through request
     * @return DESC or ASC based on value supplied through sortMode param.
     * DESC used as default
     */
    private Sort.Direction getSortDirection(final String sortMode) {
        // equalsIgnoreCase returns false for null, so a missing mode falls through to DESC along
        // with any value other than "asc" in some letter case.
        if(Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode)){
            return Sort.Direction.ASC;
        }

         return Sort.Direction.DESC;
    }

}
