/*
 * Exposes REST endpoints for reading, searching and changing the products of one credit union and
 * the product references attached to those products; the credit union id comes from the base path.
 * Read endpoints turn page number, page size, sort field and sort mode into a Spring Data Pageable
 * and hand it to CreditUnionProductService or ProductReferenceService. Most of them first rewrite
 * client sort paths through getSortByConvert. Each write endpoint resolves the caller from the
 * Authorization header through TokenService and delegates the change to one of the two services.
 * It then records an ADD, UPDATE or DELETE entry through setTracking, using the id of the DTO the
 * service returned. The controller keeps no per-request state; the injected services are shared by
 * all requests.
 */
package com.garroza.controller;

import com.garroza.domain.TrackerAction;
import com.garroza.dto.CreditUnionProductDto;
import com.garroza.dto.ProductReferenceDto;
import com.garroza.dto.UserDto;
import com.garroza.request.CreditUnionProductRequest;
import com.garroza.request.HistoryChangeRequest;
import com.garroza.request.ProductReferenceRequest;
import com.garroza.service.CreditUnionProductService;
import com.garroza.service.HistoryChangeService;
import com.garroza.service.ProductReferenceService;
import com.garroza.service.TokenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.util.List;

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
 * This class controlling credit union product entity
 */

@RestController
@RequestMapping("/v1/credit-union/{creditUnionId}/product")
@Api(tags = "Credit Union Product API", description = "credit union api information")
public class CreditUnionProductController {

    /**
     * Logs entry and exit only for the save and update endpoints; the delete endpoints write
     * nothing to this logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CreditUnionProductController.class);

    /**
     * Fragments used by getSortByConvert: REFERENCES is renamed to PRODUCT_REFERENCES, and each
     * client root prefix such as productTypes. is mapped onto the matching entity prefix such as
     * creditUnionProductTypes.
     */
    private static final String REFERENCES = ".references";
    private static final String PRODUCT_REFERENCES = ".productReferences";
    private static final String PRODUCT_TYPES = "productTypes.";
    private static final String CREDIT_UNION_PRODUCT_TYPES = "creditUnionProductTypes.";
    private static final String CONNECTION_TYPES = "connectionTypes.";
    private static final String CREDIT_UNION_PROD_CONNECTION_TYPES = "creditUnionProductConnectionTypes.";
    /**
     * Leaf suffixes used for product type paths, each rewritten to pass through the nested
     * productType, so .name becomes .productType.name; they are applied only to paths that already
     * start with PRODUCT_TYPES.
     */
    private static final String SORT_PARAM_NAME = ".name";
    private static final String SORT_PARAM_ID = ".id";
    private static final String SORT_PARAM_DESCRIPTION = ".description";
    private static final String SORT_PRODUCT_TYPE_NAME = ".productType.name";
    private static final String SORT_PRODUCT_TYPE_ID = ".productType.id";
    private static final String SORT_PRODUCT_TYPE_DESCRIPTION = ".productType.description";

    /**
     * Field injection means Spring sets these collaborators after construction, so the endpoints
     * work only on the instance obtained from the application context.
     */
    @Autowired
    private CreditUnionProductService creditUnionProductService;

    @Autowired
    private ProductReferenceService productReferenceService;

    /**
     * Turns the raw Authorization header value into the current user, whose id goes into every
     * history record written by this controller.
     */
    @Autowired
    private TokenService tokenService;

    /**
     * Receives one history record per completed write, always through setTracking.
     */
    @Autowired
    private HistoryChangeService historyChangeService;

    /**
     * Lists one page of the credit union's products; for example pageNumber=0, pageSize=20,
     * sortBy=productTypes.name and sortMode=asc sort ascending on
     * creditUnionProductTypes.productType.name. Parameters left out fall back to the
     * IBaseController defaults.
     */
    @GetMapping
    @ApiOperation(value = "getting credit union products by credit union", authorizations = @Authorization("Authorization"))
    public ResponseEntity<Page<CreditUnionProductDto>> getCreditUnionProducts(
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
            @PathVariable(name = "creditUnionId") final Long creditUnionId) {
        // Only a case-insensitive match of ASC gives ascending order; anything else, a misspelling
        // included, gives descending.
        final Sort.Direction direction = getSortDirection(sortMode);
        // PageRequest.of throws IllegalArgumentException for a negative page number or a page size
        // below one, so such input fails here before any service call.
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, getSortByConvert(sortBy)));
        return ResponseEntity.ok(creditUnionProductService.getCreditUnionProducts(pageRequest, creditUnionId));
    }

    /**
     * Filters by vendor, vendor product and product type ids, which are passed through as raw
     * strings that default to empty when the client omits them.
     */
    @GetMapping("search")
    @ApiOperation(value = "searching credit union products", authorizations = @Authorization("Authorization"))
    public ResponseEntity<Page<CreditUnionProductDto>> searchCreditUnionProducts(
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
        // Boolean.valueOf yields true only for the text true in any letter case; values such as
        // yes or 1 become false instead of raising an error.
        return ResponseEntity.ok(creditUnionProductService.searchCreditUnionProduct(pageRequest, vendorId, vendorProductId, productTypeId, creditUnionId, Boolean.valueOf(onlyWithReference)));
    }

    /**
     * Free-text search in which the last path segment is the search term matched by the service.
     */
    @GetMapping("search/{byName}")
    @ApiOperation(value = "searching credit union products by connection type name, " +
            "or vendor name, or product name or product type name", authorizations = @Authorization("Authorization"))
    public ResponseEntity<Page<CreditUnionProductDto>> searchCreditUnionProductsAllName(
            @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER) final int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE) final int pageSize,
            @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD) final String sortBy,
            @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE) final String sortMode,
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "byName") final String byName) {
        final Sort.Direction direction = getSortDirection(sortMode);
        // Unlike the other list endpoints, sortBy goes to Sort.by as given, without
        // getSortByConvert, so a path such as productTypes.name reaches the service unchanged.
        final Pageable pageRequest = PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));
        return ResponseEntity.ok(creditUnionProductService.searchCreditUnionProductByAllName(pageRequest, creditUnionId, byName));
    }

    @GetMapping("/{creditUnionProductId}")
    @ApiOperation(value = "getting credit union product by id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<CreditUnionProductDto> getCreditUnionProduct(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProductId) {
        // The service lookup is keyed by the product id alone.
        return ResponseEntity.ok(creditUnionProductService.getCreditUnionProductDto(creditUnionProductId));
    }

    @GetMapping("/{creditUnionProductId}/reference")
    @ApiOperation(value = "getting credit union product reference by credit union product id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<List<ProductReferenceDto>> getCreditUnionProductReference(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProdId) {
        // Returns every reference of the product as a plain list, with no paging or sorting
        // parameters.
        return ResponseEntity.ok(productReferenceService.getProductReferenceByCreditUnionProduct(creditUnionProdId));
    }

    /**
     * Creates a reference under the product; unlike the update endpoint, the service also receives
     * the caller's user id.
     */
    @PostMapping("/{creditUnionProductId}/reference")
    @ApiOperation(value = "saving credit union product reference by credit union product id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<ProductReferenceDto> saveCreditUnionProductReferenceById(
            @RequestBody final ProductReferenceRequest productReferenceRequest,
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProdId,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering to saveCreditUnionProductReference method.CreditUnion({}) CreditUnionProdId({}) {}", creditUnionId, creditUnionProdId, productReferenceRequest);
        // The user is resolved before the save because its id is needed both by the service and by
        // the history record.
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        final ProductReferenceDto productReferenceDto = productReferenceService.saveProductReference(productReferenceRequest, creditUnionProdId, user.getId());
        // History is written only after the service returns, so a save that throws leaves no ADD
        // record; the record id is the new reference's id taken from the returned DTO.
        setTracking("productReference", TrackerAction.ADD.toString(), user.getId(), productReferenceDto.getId());
        LOGGER.info("Leaving to saveCreditUnionProductReference method.({})", productReferenceDto);
        return ResponseEntity.ok(productReferenceDto);
    }

    @GetMapping("/{creditUnionProductId}/reference/{referenceId}")
    @ApiOperation(value = "getting credit union product reference by credit union product id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<ProductReferenceDto> getCreditUnionProductReferenceByRefId(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProductId,
            @PathVariable(name = "referenceId") final Long referenceId) {
        // Both the reference id and the product id are handed to the service, in that order.
        return ResponseEntity.ok(productReferenceService.getProductReferenceById(referenceId, creditUnionProductId));
    }

    @PutMapping("/{creditUnionProductId}/reference/{referenceId}")
    @ApiOperation(value = "update credit union product reference by credit union product id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<ProductReferenceDto> updateCreditProductReference(
            @RequestBody final ProductReferenceRequest request,
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProductId,
            @PathVariable(name = "referenceId") final Long productReferenceId,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering to updateCreditProductReference method. CreditUnion({}) CreditUnionProdId({}) {}", creditUnionId, creditUnionProductId, request);
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        // The update call gets the credit union, product and reference ids but not the user id;
        // here the user serves only the UPDATE history record.
        final ProductReferenceDto productReferenceDto = productReferenceService.updateProductReference(request, creditUnionId, creditUnionProductId, productReferenceId);
        setTracking("productReference", TrackerAction.UPDATE.toString(), user.getId(), productReferenceDto.getId());
        LOGGER.info("Leaving to updateCreditProductReference method.({})", productReferenceDto);
        return ResponseEntity.ok(productReferenceDto);
    }

    @DeleteMapping("/{creditUnionProductId}/reference/{referenceId}")
    @ApiOperation(value = "delete product reference by id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<ProductReferenceDto> deleteProductReferenceByRefId(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProductId,
            @PathVariable(name = "referenceId") final Long referenceId,
            final HttpServletRequest httpServletRequest) {
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        // The service returns the removed reference as a DTO, and its id becomes the record id of
        // the DELETE history entry.
        final ProductReferenceDto productReferenceDto = productReferenceService.deleteProductReference(creditUnionId, creditUnionProductId, referenceId);
        setTracking("productReference", TrackerAction.DELETE.toString(), user.getId(), productReferenceDto.getId());
        return ResponseEntity.ok(productReferenceDto);
    }

    @PostMapping
    @ApiOperation(value = "saving credit union product", authorizations = @Authorization("Authorization"))
    public ResponseEntity<CreditUnionProductDto> saveCreditUnionProduct(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @RequestBody final CreditUnionProductRequest request,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering to saveCreditUnionProduct method.({})", request);
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        // The service receives the credit union id, the request body and the creating user's id;
        // the id of the returned DTO is then tracked as the new product.
        final CreditUnionProductDto creditUnionProductDto = creditUnionProductService.saveCreditUnionProduct(creditUnionId, request, user.getId());
        setTracking("creditUnionProduct", TrackerAction.ADD.toString(), user.getId(), creditUnionProductDto.getId());
        LOGGER.info("Leaving to saveCreditUnionProduct. {}", creditUnionProductDto);
        return ResponseEntity.ok(creditUnionProductDto);
    }

    @PutMapping("/{creditUnionProductId}")
    @ApiOperation(value = "updating credit union product", authorizations = @Authorization("Authorization"))
    public ResponseEntity<CreditUnionProductDto> updateCreditUnionProduct(
            @PathVariable(name = "creditUnionProductId") final long id,
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @RequestBody final CreditUnionProductRequest request,
            final HttpServletRequest httpServletRequest) {
        LOGGER.info("Entering to updateCreditUnionProduct method.({})", request);
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        // The service takes the credit union id first and the product id second, which is the
        // reverse of this method's parameter order.
        final CreditUnionProductDto creditUnionProductDto = creditUnionProductService.updateCreditUnionProduct(creditUnionId, id, request);
        setTracking("creditUnionProduct", TrackerAction.UPDATE.toString(), user.getId(), creditUnionProductDto.getId());
        LOGGER.info("Leaving to updateCreditUnionProduct method. ({})", creditUnionProductDto);
        return ResponseEntity.ok(creditUnionProductDto);
    }

    @DeleteMapping("/{creditUnionProductId}")
    @ApiOperation(value = "deleting credit union product by id", authorizations = @Authorization("Authorization"))
    public ResponseEntity<CreditUnionProductDto> deleteCreditUnionProduct(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProductId,
            final HttpServletRequest httpServletRequest) {
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        // The returned DTO describes the deleted product, and its id is used for the DELETE
        // history record.
        final CreditUnionProductDto creditUnionProductDto = creditUnionProductService.deleteCreditUnionProduct(creditUnionId, creditUnionProductId);
        setTracking("creditUnionProduct", TrackerAction.DELETE.toString(), user.getId(), creditUnionProductDto.getId());
        return ResponseEntity.ok(creditUnionProductDto);
    }

    /**
     * Removes the link between one product type and this product of the credit union; the response
     * body is the product DTO returned by the service.
     */
    @DeleteMapping("/{creditUnionProductId}/product-type/{productTypeId}")
    @ApiOperation(value = "deleting relation between product type, credit union product and credit union by ids", authorizations = @Authorization("Authorization"))
    public ResponseEntity<CreditUnionProductDto> deleteCreditUnionProductType(
            @PathVariable(name = "creditUnionId") final Long creditUnionId,
            @PathVariable(name = "creditUnionProductId") final Long creditUnionProductId,
            @PathVariable(name = "productTypeId") final Long productTypeId,
            final HttpServletRequest httpServletRequest) {
        final UserDto user = tokenService.getCurrentUser(httpServletRequest.getHeader("Authorization"));
        final CreditUnionProductDto creditUnionProductDto = creditUnionProductService.deleteCreditUnionProductType(creditUnionId, creditUnionProductId, productTypeId);
        // The history entry carries the entity name CreditUnionProductType but the record id of
        // the returned product DTO rather than the product type id.
        setTracking("CreditUnionProductType", TrackerAction.DELETE.toString(), user.getId(), creditUnionProductDto.getId());
        return ResponseEntity.ok(creditUnionProductDto);
    }

    /**
     * Builds and stores one history record per write; any exception from saveNewRecord propagates
     * to the endpoint after the change itself has already been made.
     */
    private void setTracking(final String entityName, final String action, final Long userId, final Long recordId) {
        // HistoryChangeRequest takes its arguments as entity, record id, action, user, an order
        // that differs from this method's own parameters.
        final HistoryChangeRequest historyChangeRequest = new HistoryChangeRequest(entityName, recordId, action, userId);
        historyChangeService.saveNewRecord(historyChangeRequest);
    }

    // Maps client-facing sort property paths onto the entity's property paths
    private String getSortByConvert(final String sortByParam) {
        // Starts as the input, so null and unprefixed paths such as name or id come back
        // unchanged.
        String sortBy = sortByParam;
        if (sortByParam != null) {
            // Example: productTypes.name first becomes creditUnionProductTypes.name and then
            // creditUnionProductTypes.productType.name, and productTypes.id likewise ends as
            // creditUnionProductTypes.productType.id. String.replace changes every occurrence, and
            // each step works on the string already changed by the steps before it.
            if (sortByParam.startsWith(PRODUCT_TYPES)) {
                sortBy = sortByParam.replace(PRODUCT_TYPES, CREDIT_UNION_PRODUCT_TYPES)
                        .replace(REFERENCES, PRODUCT_REFERENCES)
                        .replace(SORT_PARAM_NAME, SORT_PRODUCT_TYPE_NAME)
                        .replace(SORT_PARAM_ID, SORT_PRODUCT_TYPE_ID)
                        .replace(SORT_PARAM_DESCRIPTION, SORT_PRODUCT_TYPE_DESCRIPTION);

            } else if (sortByParam.startsWith(CONNECTION_TYPES)) {
                // Example: connectionTypes.name becomes creditUnionProductConnectionTypes.name;
                // the leaf field after the prefix is left as it is.
                sortBy = sortByParam.replace(CONNECTION_TYPES, CREDIT_UNION_PROD_CONNECTION_TYPES);
            }
        }
        return sortBy;
    }

    private Sort.Direction getSortDirection(final String sortMode) {
        // equalsIgnoreCase returns false for null, so a null sortMode also yields DESC.
        return Sort.Direction.ASC.toString().equalsIgnoreCase(sortMode) ?
                Sort.Direction.ASC : Sort.Direction.DESC;
    }
}
