/*
 * Serves REST endpoints under /v1/credit-union: paged listing and search of credit unions, lookup
 * by id, read, create, update and delete of a credit union's references, and paged lists of
 * vendors, vendor products and product types for a credit union. Each paged handler builds a
 * Pageable with getSortDirection, and the list and search handlers also pass sortBy through
 * getSortByConvert to turn client property paths into entity paths. The three reference write
 * handlers resolve the caller from the Authorization header and then record a history entry under
 * the name creditUnionReference, using the id of the DTO the service returns.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.CreditUnionDto;
import com.garroza.dto.CreditUnionReferenceDto;
import com.garroza.dto.ProductTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.dto.VendorDto;
import com.garroza.dto.VendorProductDto;
import com.garroza.request.CreditUnionReferenceRequest;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.service.CreditUnionReferenceService;
import com.garroza.service.CreditUnionService;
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
@RequestMapping("/v1/credit-union")
@Api(tags = "Credit Union API", description = "credit union api information")
public class CreditUnionController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreditUnionController.class);
    /**
     * A client sort path starting with this prefix is rewritten to start with
     * CREDIT_UNION_REFERENCES instead.
     */
    private static final String NON_DEPEND_REFERENCES = "nonDependReferences.";
    private static final String CREDIT_UNION_REFERENCES = "creditUnionReferences.";
    /**
     * A client sort path starting with PRODUCT_REFERENCE is rewritten to this prefix, which walks
     * three levels, from creditUnionProducts through creditUnionProductTypes to productReferences.
     */
    private static final String CREDIT_UNION_PRODUCT_EXPIRATION_DATE = "creditUnionProducts.creditUnionProductTypes.productReferences.";
    private static final String PRODUCT_REFERENCE = "productReferences.";

    @Autowired
    private CreditUnionService creditUnionService;

    @Autowired
    private VendorService vendorService;

    @Autowired
    private VendorProductService vendorProductService;

    @Autowired
    private ProductTypeService productTypeService;

    @Autowired
    private CreditUnionReferenceService creditUnionReferenceService;

    /**
     * Turns the raw Authorization header value into the calling user; only the three reference
     * write handlers call it.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Receives the audit records that setTracking builds after each reference write.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    /**
     * Default sort is by id, descending; sortBy is converted with onlyWithReference false, so only
     * the prefix rewrites in getSortByConvert can apply.
     */
    @GetMapping
    @ApiOperation(value = "getting all credit union by user", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<CreditUnionDto>> getCreditUnions(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
                                                                @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode) {
        Sort.Direction direction = getSortDirection(sortMode);
        // Example: sortBy=nonDependReferences.expirationDate becomes
        // creditUnionReferences.expirationDate before the Sort is built.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, getSortByConvert(sortBy, false)));
        return ResponseEntity.ok(creditUnionService.getCreditUnions(pageRequest));
    }

    /**
     * clientName and userId default to empty strings, and userId is passed on as a String without
     * parsing; the service decides what an empty value means.
     */
    @GetMapping("/search")
    @ApiOperation(value = "searching credit union by user and client name", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<CreditUnionDto>> searchCreditUnions(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                   @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                   @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
                                                                   @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
                                                                   @RequestParam(name = "clientName", defaultValue = "") final String clientName,
                                                                   @RequestParam(name = "userId", defaultValue = "") final String userId,
                                                                   @RequestParam(name = "onlyWithReference", defaultValue = "false") final boolean onlyWithReference) {
        Sort.Direction direction = getSortDirection(sortMode);
        // When onlyWithReference is true, the sort key is translated by the service's
        // getColumnNameByAttributeName instead of the prefix rules, and the same flag is also
        // passed to searchCreditUnions.
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort
                .by(direction, getSortByConvert(sortBy, onlyWithReference)));
        return ResponseEntity.ok(creditUnionService.searchCreditUnions(pageRequest, clientName, userId, onlyWithReference));
    }

    @GetMapping("/{creditUnionId}")
    @ApiOperation(value = "getting credit union by id", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<CreditUnionDto> getCreditUnionById(@PathVariable(name = "creditUnionId") final long id) {
        return ResponseEntity.ok(creditUnionService.getCreditUnionById(id));
    }

    /**
     * Unlike the credit union list, this handler passes sortBy unconverted and sorts ascending by
     * expirationDate by default.
     */
    @GetMapping("/{creditUnionId}/reference")
    @ApiOperation(value = "getting credit union by id with non depend reference", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<CreditUnionReferenceDto>> getCreditUnionReference(@RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                                 @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                                 @RequestParam(name = "sortBy", defaultValue = "expirationDate") final String sortBy,
                                                                                 @RequestParam(name = "sortMode", defaultValue = "asc") final String sortMode,
                                                                                 @PathVariable(name = "creditUnionId") final long creditUnionId) {
        Sort.Direction direction = getSortDirection(sortMode);
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(creditUnionReferenceService.getByCreditUnionId(pageRequest, creditUnionId));
    }

    @GetMapping("/{creditUnionId}/reference/{referenceId}")
    @ApiOperation(value = "getting credit union by id with non depend reference", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<CreditUnionReferenceDto> getReferenceById(@PathVariable(name = "creditUnionId") final long creditUnionId,
                                                                    @PathVariable(name = "referenceId") final long referenceId) {
        // Both the credit union id and the reference id go to the service for the lookup.
        return ResponseEntity.ok(creditUnionReferenceService.getByCreditUnionRefId(creditUnionId, referenceId));
    }

    /**
     * The path variable is the credit union id; the new reference is created under it.
     */
    @PostMapping("/{creditUnionId}/reference")
    @ApiOperation(value = "creating credit union reference", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<CreditUnionReferenceDto> saveCreditUnionReference(@PathVariable(name = "creditUnionId") final long id,
                                                                            @RequestBody final CreditUnionReferenceRequest referenceRequest,
                                                                            final HttpServletRequest httpServletRequest) {

        LOGGER.info("Entering saveCreditUnionReference.{}", referenceRequest);

        // The caller is resolved first because its id is needed both by the save call, which
        // receives it as the second argument, and by the history record.
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        CreditUnionReferenceDto result = creditUnionReferenceService.save(id, userDto.getId(), referenceRequest);
        // The tracked id is the id of the reference the service created, not the credit union id
        // from the path.
        setTracking("creditUnionReference", TrackerAction.ADD.toString(),userDto.getId(), result.getId());

        LOGGER.info("Leaving saveCreditUnionReference.{}", result);
        return ResponseEntity.ok(result);
    }

    @PutMapping("/{creditUnionId}/reference/{referenceId}")
    @ApiOperation(value = "updating no depend reference", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<CreditUnionReferenceDto> updateNonDependentReference(@PathVariable(name = "creditUnionId") final Long creditUnionId,
                                                                               @PathVariable(name = "referenceId") final Long referenceId,
                                                                               @RequestBody final CreditUnionReferenceRequest request,
                                                                               final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering updateNonDependentReference method. Request({}) - Id({})", request, referenceId);
        // The caller is looked up before the update, so a failing token lookup stores nothing.
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        CreditUnionReferenceDto creditUnionReferenceDto = creditUnionReferenceService.updateCreditUnionReference(creditUnionId, referenceId, request);
        setTracking("creditUnionReference", TrackerAction.UPDATE.toString(),userDto.getId(), creditUnionReferenceDto.getId());
        LOGGER.info("Leaving updateNonDependentReference method. Response({})", creditUnionReferenceDto);
        return ResponseEntity.ok(creditUnionReferenceDto);
    }

    @DeleteMapping("/{creditUnionId}/reference/{referenceId}")
    @ApiOperation(value = "deleting credit union reference by id.", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<CreditUnionReferenceDto> deleteCreditUnionReferenceById(@PathVariable(name = "creditUnionId") final long creditUnionId,
                                                                                  @PathVariable(name = "referenceId") final long referenceId,
                                                                                  final HttpServletRequest httpServletRequest) {
        UserDto userDto = tokenService.getCurrentUser(httpServletRequest.getHeader(HttpHeaders.AUTHORIZATION));
        // The service is given the credit union and reference ids; the DTO it returns supplies the
        // id for the history record and is the response body.
        CreditUnionReferenceDto creditUnionReferenceDto = creditUnionReferenceService.deleteCreditUnionReference(creditUnionId, referenceId);
        setTracking("creditUnionReference", TrackerAction.DELETE.toString(),userDto.getId(), creditUnionReferenceDto.getId());
        return ResponseEntity.ok(creditUnionReferenceDto);
    }

    /**
     * The default sortMode "name" is not "asc", so by default vendors are sorted by id,
     * descending.
     */
    @GetMapping("/{creditUnionId}/vendor")
    @ApiOperation(value = "getting vendor by credit union", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<VendorDto>> getVendorByCreditUnion(@PathVariable(name = "creditUnionId") final long creditUnionId,
                                                                  @RequestParam(name = "unassigned", defaultValue = "false") final boolean unassigned,
                                                                  @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                  @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                  @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
                                                                  @RequestParam(name = "sortMode", defaultValue = "name") final String sortMode) {
        Sort.Direction direction = getSortDirection(sortMode);
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        // The unassigned flag chooses between two service queries that take the same page request
        // and credit union id.
        if (unassigned) {
            return ResponseEntity.ok(vendorService.getUnassignedVendorByCreditUnion(pageRequest, creditUnionId));
        } else {
            return ResponseEntity.ok(vendorService.getVendorByCreditUnion(pageRequest, creditUnionId));
        }
    }

    /**
     * The same defaults and direction rule apply as for vendors; unassigned again chooses between
     * two service queries.
     */
    @GetMapping("/{creditUnionId}/vendor/{vendorId}/product")
    @ApiOperation(value = "getting vendor product by credit union", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<VendorProductDto>> getVendorProductByCreditUnionAndVendorId(@PathVariable(name = "creditUnionId") final long creditUnionId,
                                                                                           @PathVariable(name = "vendorId") final long vendorId,
                                                                                           @RequestParam(name = "unassigned", defaultValue = "false") final boolean unassigned,
                                                                                           @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                                           @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                                           @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
                                                                                           @RequestParam(name = "sortMode", defaultValue = "name") final String sortMode) {
        Sort.Direction direction = getSortDirection(sortMode);
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        if (unassigned) {
            // The vendor id comes before the credit union id here, which is the reverse of the
            // path order.
            return ResponseEntity.ok(vendorProductService.getUnassignedVendorProductByVendorIdAndCreditUnionId(pageRequest,vendorId,creditUnionId));
        } else {
            return ResponseEntity.ok(vendorProductService.getVendorProductByVendorIdAndCreditUnionId(pageRequest, vendorId, creditUnionId));
        }
    }

    @GetMapping("/{creditUnionId}/vendor/{vendorId}/product/{vendorProductId}/product-type")
    @ApiOperation(value = "getting product type by credit union", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<Page<ProductTypeDto>> getVendorProductByCreditUnionAndVendorProductId(@PathVariable(name = "creditUnionId") final long creditUnionId,
                                                                                                @PathVariable(name = "vendorId") final long vendorId,
                                                                                                @PathVariable(name = "vendorProductId") final long vendorProductId,
                                                                                                @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
                                                                                                @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
                                                                                                @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
                                                                                                @RequestParam(name = "sortMode", defaultValue = "name") final String sortMode) {
        Sort.Direction direction = getSortDirection(sortMode);
        Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        // The arguments go in the order creditUnionId, vendorProductId, vendorId, which differs
        // from the order of the path variables.
        return ResponseEntity.ok(productTypeService.searchProductTypeByCreditUnion(pageRequest, creditUnionId, vendorProductId, vendorId));
    }

    /**
     * The entity name is supplied by the caller; every call shown passes "creditUnionReference".
     * The constructor below takes the name, the entity id, the action and the user id, in that
     * order.
     */
    private void setTracking(final String entityName, final String actionType, final Long userId, final Long entityId) {
        HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(entityName,
                entityId, actionType, userId);
        historyChangeService.saveNewRecord(historyChangeRequest);
    }

    private Sort.Direction getSortDirection(final String sortMode) {
        // Example: "asc" in any letter case gives ASC; "desc", "name" or null gives DESC.
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
    }

    // Maps the sort property sent by the client to the entity attribute path used for sorting.
    private String getSortByConvert(final String sortByParam, final boolean onlyWithReference) {
        // Starts from the raw parameter, so a value that matches no rule is returned unchanged.
        String sortBy = sortByParam;
        // The null check runs first and short-circuits, so sortBy.equals is never called on null;
        // null or an empty string is returned as is.
        if (!(sortByParam == null || sortBy.equals(""))) {
            // onlyWithReference takes precedence, so in this branch a value with a known prefix is
            // translated by the service and the prefix rules are not applied.
            if (onlyWithReference) {
                sortBy = creditUnionService.getColumnNameByAttributeName(sortBy);
            } else if (sortByParam.startsWith(NON_DEPEND_REFERENCES)) {
                // String.replace changes every occurrence, not only the leading one. Example:
                // nonDependReferences.expirationDate becomes creditUnionReferences.expirationDate.
                sortBy = sortByParam.replace(NON_DEPEND_REFERENCES, CREDIT_UNION_REFERENCES);
            } else if (sortByParam.startsWith(PRODUCT_REFERENCE)) {
                // Example: productReferences.expirationDate becomes
                // creditUnionProducts.creditUnionProductTypes.productReferences.expirationDate.
                // replace makes a single pass, so the productReferences. inside the replacement is
                // not rewritten again.
                sortBy = sortByParam.replace(PRODUCT_REFERENCE, CREDIT_UNION_PRODUCT_EXPIRATION_DATE);
            }
        }
        // Returns either the converted path or the original value, which the callers pass straight
        // to Sort.by.
        return sortBy;
    }
}
