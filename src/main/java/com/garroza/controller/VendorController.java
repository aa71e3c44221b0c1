/*
 * Exposes HTTP endpoints under /v1/vendor for listing, fetching and searching vendors, for paging
 * a vendor's products and product types, and for creating, updating and deleting vendors. Read
 * endpoints turn page and sort query parameters into a Spring Data Pageable, pass it to the
 * matching service and return the result in a 200 response. Write endpoints read the raw
 * Authorization header and resolve the caller through TokenService, then call VendorService. They
 * then pass the action, the caller's id and the returned vendor id to setTracking, which writes
 * one history record tagged "Vendor". Apart from the logger, the controller's only fields are its
 * injected services, so requests share no mutable state here.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.ProductTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.dto.VendorDto;
import com.garroza.dto.VendorProductDto;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.request.VendorRequest;
import com.garroza.service.HistoryChangeService;
import com.garroza.service.ProductTypeService;
import com.garroza.service.TokenService;
import com.garroza.service.VendorProductService;
import com.garroza.service.VendorService;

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

@RestController
@RequestMapping(value = "/v1/vendor")
@Api(tags = "Vendor API", description = "vendor api information")
public class VendorController {

    /**
     * Services are injected into fields, not through a constructor, so an instance built with new
     * outside the Spring context has every service null and each endpoint would fail with a
     * NullPointerException.
     */
    @Autowired
    private VendorService vendorService;

    @Autowired
    private VendorProductService vendorProductService;

    @Autowired
    private ProductTypeService productTypeService;

    /**
     * Used only by the three write endpoints, to turn the Authorization header into the acting
     * user.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Reached only through setTracking, once per successful write.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    private static final Logger LOGGER = LoggerFactory.getLogger(VendorController.class);

    /**
     * This endpoint will return list of vendor
     * @return Page Vendors
     */
    @GetMapping()
    @ApiOperation(
            value = "getting vendors information",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<VendorDto>> getVendors(@RequestParam(name = "pageNumber",
            defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                      @RequestParam(name = "pageSize",
                                                              defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize) {
        // Page and size default to 0 and 15. The order is fixed to name ascending, because Sort.by
        // with only property names uses the ascending default. PageRequest.of rejects a negative
        // page or a size below 1 with IllegalArgumentException, so pageSize=0 fails here before
        // the service is called.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by("name"));

        return ResponseEntity.ok(vendorService.getVendors(pageRequest));
    }

    /**
     * This endpoint will return vendor by vendor id
     * @return Vendor
     */
    @GetMapping("/{vendorId}")
    @ApiOperation(value = "getting vendors information",
    authorizations = {@Authorization(value = "Authorization")})
    public ResponseEntity<VendorDto> getVendorById(@PathVariable(name = "vendorId") final Long vendorId) {
        // vendorId is bound from the path as a Long, so a non-numeric segment fails Spring's type
        // conversion before this method is entered.
        return ResponseEntity.ok(vendorService.getVendorById(vendorId));
    }

    /**
     * This endpoint will search vendor by vendor name
     * @return Vendor
     */
    @GetMapping(value = "/search")
    @ApiOperation(value = "getting vendors information",
            authorizations = {@Authorization(value = "Authorization")})
    public ResponseEntity<VendorDto> getVendorByName(@RequestParam(name = "name") final String name) {
        // GET /v1/vendor/search reaches this method and not getVendorById, because Spring ranks a
        // literal path segment above the {vendorId} variable. The name parameter is required, and
        // a request without it is rejected before this line. A single VendorDto is returned, not a
        // page.
        return ResponseEntity.ok(vendorService.searchVendorByName(name));
    }

    /**
     * This endpoint will return list of vendor products by vendor
     * @return Page
     */
    @GetMapping(value = "/{vendorId}/product")
    @ApiOperation(
            value = "getting products by vendor",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<VendorProductDto>> getVendorProductsByVendor(@PathVariable(name = "vendorId") final Long vendorId,
                 @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                 @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                 @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                 @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {

        // getSortDirection decides the direction: "ASC", "asc" or "Asc" sorts ascending, and
        // anything else, including the default "desc", sorts descending. sortBy names the property
        // and defaults to name. For example, sortMode=up&sortBy=price sorts by price descending.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize,
                Sort.by(getSortDirection(sortMode), sortBy));
        return ResponseEntity.ok(vendorProductService.getVendorProductByVendorId(pageRequest, vendorId));
    }

    /**
     * This endpoint will search list of vendor products by vendor
     * @return Page
     */
    @GetMapping(value = "/{vendorId}/product/search")
    @ApiOperation(
            value = "getting products by vendor",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<VendorProductDto>> getVendorProductsByVendorSearch(@PathVariable(name = "vendorId") final Long vendorId,
                       @RequestParam(name = "productName") final String productName,
                       @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                       @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                       @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                       @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {

        Pageable pageRequest = PageRequest.of(pageNumber, pageSize,
                Sort.by(getSortDirection(sortMode), sortBy));
        // productName is a required parameter and is passed unchanged together with vendorId and
        // the same kind of page request as the unfiltered product listing.
        return ResponseEntity.ok(vendorProductService.getByVendorIdAndNameContainingIgnoreCase(pageRequest, vendorId, productName));
    }

    /**
     * This endpoint will return list of product types by product and vendor
     * @return Page
     */
    @GetMapping(value = "/{vendorId}/product/{vendorProductId}/product-type")
    @ApiOperation(
            value = "getting product type by vendor and product",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<Page<ProductTypeDto>> getProductTypeByVendorAndProduct(@PathVariable(name = "vendorId") final Long vendorId,
                                   @PathVariable(name = "vendorProductId") final Long vendorProductId,
                                   @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                   @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                   @RequestParam(name = "sortBy", defaultValue = "name") final String sortBy,
                                   @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {
        // Same paging and sorting rules as the product listings: page 0, size 15, name descending
        // unless the query says otherwise.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize,
                Sort.by(getSortDirection(sortMode), sortBy));
        return ResponseEntity.ok(productTypeService.searchProductType(pageRequest, vendorProductId));
    }

    /**
     * This endpoint will save new vendor
     * @param request that contains the information whats necessary to save vendor
     * @return saved vendor
     */
    @PostMapping
    @ApiOperation(
            value = "saving new vendor",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorDto> saveVendor(@RequestBody final VendorRequest request,
                                                final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering save new vendor. Request({})", request);
        // The header value is passed exactly as sent, including any scheme prefix. If the header
        // is absent, getHeader returns null and that null goes on to getCurrentUser.
        String token = httpServletRequest.getHeader("Authorization");
        // The caller is resolved before the save so the full UserDto can be handed to saveVendor.
        // If resolution throws, nothing is saved.
        UserDto userDto = tokenService.getCurrentUser(token);
        VendorDto vendorDto = vendorService.saveVendor(request, userDto);
        // History is written only after saveVendor returns, using the id on the returned DTO, so
        // the record points at the stored vendor. An exception from saveVendor skips tracking.
        setTracking(TrackerAction.ADD.toString(), userDto.getId(), vendorDto.getId());
        LOGGER.info("Leaving saveVendor method. Response({})", vendorDto);
        return ResponseEntity.ok(vendorDto);
    }

    /**
     * This endpoint will update vendor name by vendor id
     * @param vendorId vendor to update
     * @param request update information
     * @return VendorDto
     */
    @PutMapping(value = "/{vendorId}")
    @ApiOperation(
            value = "updating vendor name by id",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorDto> updateVendor(@PathVariable(name = "vendorId") final Long vendorId,
                              @RequestBody final VendorRequest request, final HttpServletRequest httpServletRequest) {
        // The caller is resolved before the update, so a failing token lookup stops the request
        // before updateVendor runs. The user serves only the history record, since updateVendor
        // receives just the id and the request.
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        LOGGER.info("Entering updateVendor method. Request({}) - Id({})", request, vendorId);
        VendorDto vendorDto = vendorService.updateVendor(vendorId, request);
        // Recorded against the id returned by updateVendor, after the update has completed.
        setTracking(TrackerAction.UPDATE.toString(), userDto.getId(), vendorDto.getId());
        LOGGER.info("Leaving updateVendor method. Response({})", vendorDto);
        return ResponseEntity.ok(vendorDto);
    }

    /**
     * This endpoint will delete vendor by id
     * @param vendorId to delete
     * @return VendorDto
     */
    @DeleteMapping(value = "/{vendorId}")
    @ApiOperation(
            value = "delete vendor by id",
            authorizations = {@Authorization(value = "Authorization")}
    )
    public ResponseEntity<VendorDto> deleteVendor(@PathVariable(name = "vendorId") final long vendorId,
                                                  final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering to deleteVendor ID =. Id({})", vendorId);
        // The caller is resolved before the delete, so a failing token lookup leaves the vendor in place.
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        VendorDto vendorDto = vendorService.deleteVendor(vendorId);
        // The entity id comes from the DTO returned by deleteVendor, not from the path variable.
        setTracking(TrackerAction.DELETE.toString(), userDto.getId(), vendorDto.getId());
        return ResponseEntity.ok(vendorDto);
    }

    /**
     * Set entity actions for changes table
     * @param actionType - enum like String
     * @param userId - user Reference
     * @param entityId - entity reference
     */
    private void setTracking(String actionType, Long userId, Long entityId) {
        // The constructor takes the entity type, entity id, action and user id, an order different
        // from this method's own parameters. The entity type is fixed to "Vendor".
        HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(
                "Vendor", entityId, actionType, userId);

        // Writes one record per call, and nothing from it is returned to the endpoint.
        historyChangeService.saveNewRecord(historyChangeRequest);
    }

    /**
     * @param sortMode Direction of sort passed through request
     * @return DESC or ASC based on value supplied through sortMode param.
     * DESC used as default
     */
    private Sort.Direction getSortDirection(final String sortMode) {
        // Compares against the ASC constant's string form. equalsIgnoreCase returns false for
        // null, so a missing or unrecognised mode falls through to DESC: "asc" gives ASC, while
        // "ascending" gives DESC.
        if(Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode)){
            return Sort.Direction.ASC;
        }
        return Sort.Direction.DESC;
    }

}
