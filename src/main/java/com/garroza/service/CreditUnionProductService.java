/*
 * Manages the records that link a credit union to a vendor product. It creates, updates, deletes
 * and pages them, and each record carries one or more product types and optional connection types.
 * Write methods run in a transaction and load every referenced id through its repository. A
 * missing id, an unknown id or a duplicate credit union and vendor product pair raises
 * ProductDataBaseException with a specific type. Otherwise the method saves and hands the entity
 * to the converter for a DTO. Searches pick a repository query by which filter strings are
 * non-empty, refill the page when the converter returns fewer DTOs than entities fetched, and then
 * narrow each DTO's product types.
 */
package com.garroza.service;

import com.garroza.converter.CreditUnionProductConverter;
import com.garroza.domain.ConnectionType;
import com.garroza.domain.CreditUnion;
import com.garroza.domain.CreditUnionProduct;
import com.garroza.domain.CreditUnionProductConnectionType;
import com.garroza.domain.CreditUnionProductType;
import com.garroza.domain.ProductType;
import com.garroza.domain.Vendor;
import com.garroza.domain.VendorProduct;
import com.garroza.dto.CreditUnionProductDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.ConnectionTypeRepository;
import com.garroza.repository.CreditUnionProductConnectionTypeRepository;
import com.garroza.repository.CreditUnionProductRepository;
import com.garroza.repository.CreditUnionProductTypeRepository;
import com.garroza.repository.CreditUnionRepository;
import com.garroza.repository.ProductReferenceRepository;
import com.garroza.repository.ProductTypeRepository;
import com.garroza.repository.VendorProductRepository;
import com.garroza.repository.VendorRepository;
import com.garroza.request.CreditUnionProductRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CreditUnionProductService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreditUnionProductService.class);

    @Autowired
    private ConnectionTypeRepository connectionTypeRepository;

    @Autowired
    private VendorProductRepository vendorProductRepository;

    @Autowired
    private ProductTypeRepository productTypeRepository;

    @Autowired
    private CreditUnionRepository creditUnionRepository;

    @Autowired
    private CreditUnionProductRepository creditUnionProductRepository;

    @Autowired
    private CreditUnionProductTypeRepository creditUnionProductTypeRepository;

    @Autowired
    private VendorRepository vendorRepository;

    @Autowired
    private ProductReferenceRepository productReferenceRepository;

    @Autowired
    private CreditUnionProductConnectionTypeRepository creditUnionProductConnectionTypeRepository;

    @Autowired
    private CreditUnionProductConverter creditUnionProductConverter;

    /**
     * Creates a new credit union product. Validation runs first, so a missing id, an empty product
     * type set or an existing pair for this credit union and vendor product is rejected before any
     * entity is loaded. Each referenced id is then looked up, and an unknown id aborts with its
     * own not-found type. Connection types are optional and product types are required.
     */
    @Transactional
    public CreditUnionProductDto saveCreditUnionProduct(final Long creditUnionId,
            final CreditUnionProductRequest request,
            final Long currentUserId) {
        LOGGER.info("Entering to saveCreditUnionProduct method. Vendor Product({}) - CreditUnion({})",
                request.getVendorProductId(), creditUnionId);
        validateCreditUnionProductData(creditUnionId, request);
        CreditUnionProduct creditUnionProduct = new CreditUnionProduct();
        creditUnionProduct.setCreatedByUserId(currentUserId);
        creditUnionProduct.setCreditUnion(getCreditUnionFromOptional(creditUnionId));
        creditUnionProduct.setVendorProduct(getVendorProductFromOptional(request.getVendorProductId()));
        creditUnionProduct.setSubscribed(request.getSubscribed());

        // Connection types may be null or empty, and the product is then saved with none. Each id
        // becomes a join entry that points back to the product, so both sides of the association
        // are set before saving.
        if (request.getConnectionTypeIds() != null && request.getConnectionTypeIds().size() > 0) {
            request.getConnectionTypeIds().forEach(connectionTypeId -> {
                CreditUnionProductConnectionType prodConnectionType = new CreditUnionProductConnectionType();
                prodConnectionType.setConnectionType(getConnectionTypeFromOptional(connectionTypeId));
                prodConnectionType.setCreditUnionProduct(creditUnionProduct);
                creditUnionProduct.addCreditUnionProductConnectionType(prodConnectionType);

            });
        }
        // No null check is needed here because validation already rejected a null or empty product
        // type set.
        request.getProductTypeIds().forEach(prodTypeId -> {
            CreditUnionProductType creditUnionProductType = new CreditUnionProductType();
            creditUnionProductType.setCreditUnionProduct(creditUnionProduct);
            creditUnionProductType.setProductType(getProductTypeFromOptional(prodTypeId));
            creditUnionProductType.setProductReferences(null);
            creditUnionProduct.addCreditUnionProductType(creditUnionProductType);
        });

        // Only the parent is passed to save. The connection type and product type entries built
        // above are not saved through their own repositories.
        CreditUnionProduct creditUnionProdSaved = creditUnionProductRepository.save(creditUnionProduct);
        LOGGER.info("Leaving to saveCreditUnionProduct method. VendorProductCreated({})", creditUnionProdSaved.getId());
        return creditUnionProductConverter.convertToCreditUnionProductDto(creditUnionProdSaved);
    }


    /**
     * Partially updates an existing credit union product. A null vendor product id or subscribed
     * flag leaves that field as it is, while the product type and connection type sets are
     * reconciled against the request. The ownership check runs after the field changes but before
     * the save call, so a mismatch throws before anything is saved.
     */
    @Transactional
    public CreditUnionProductDto updateCreditUnionProduct(final long creditUnionId, final long creditUnionProdId,
            final CreditUnionProductRequest request) {

        LOGGER.info("Entering to updateCreditUnionProduct method. Id({}) - Request({})", creditUnionProdId, request);
        CreditUnionProduct creditUnionProduct = getCreditUnionProduct(creditUnionProdId);
        if (request.getVendorProductId() != null) {
            creditUnionProduct.setVendorProduct(getVendorProductFromOptional(request.getVendorProductId()));
        }
        if (request.getSubscribed() != null) {
            creditUnionProduct.setSubscribed(request.getSubscribed());
        }

        checkCreditUnion(creditUnionId, creditUnionProduct);

        // Duplicate check: finds any record that already links this credit union to the requested
        // vendor product. A one-row page is enough because only existence and the first match
        // matter. When the request has no vendor product id, null is passed as that query
        // argument.
        Page<CreditUnionProduct> result =
                creditUnionProductRepository.findByCreditUnionIdAndVendorProductId(PageRequest.of(0, 1),
                        creditUnionProduct.getCreditUnion().getId(), request.getVendorProductId());
        if (result.getTotalElements() > 0) {
            CreditUnionProduct creditUnionProductToValidate = result.getContent().get(0);
            // Example: moving record 7 to vendor product 3 passes if the row found is 7 itself. It
            // fails if row 9 already links the same credit union to vendor product 3.
            if (creditUnionProductToValidate.getId().longValue() != creditUnionProduct.getId().longValue()) {
                throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_PRODUCT_EXISTS);
            }
        }
        // Product types are reconciled before connection types. A null or empty product type set
        // leaves product types untouched, whereas a null or empty connection type set clears every
        // connection type.
        loadProductTypeInCreditUnionProduct(creditUnionProduct, request.getProductTypeIds());
        loadConnectionTypeInCreditUnionProduct(creditUnionProduct, request.getConnectionTypeIds());

        creditUnionProductRepository.save(creditUnionProduct);

        LOGGER.info("Leaving to updateCreditUnionProduct method. Id({})", creditUnionProduct.getId());
        // The DTO is built from the loaded and modified entity, not from the value returned by
        // save.
        return creditUnionProductConverter.convertToCreditUnionProductDto(creditUnionProduct);

    }

    /**
     * Deletes only after confirming the record belongs to the given credit union. The DTO is built
     * afterwards from the in-memory entity, so it describes the record just removed.
     */
    @Transactional
    public CreditUnionProductDto deleteCreditUnionProduct(final long creditUnionId, final Long creditUnionProductId) {
        LOGGER.info("Entering to deleteCreditUnionProduct method. Id({})", creditUnionProductId);
        CreditUnionProduct creditUnionProduct = getCreditUnionProduct(creditUnionProductId);
        checkCreditUnion(creditUnionId, creditUnionProduct);
        creditUnionProductRepository.delete(creditUnionProduct);
        LOGGER.info("Leaving to deleteCreditUnionProduct method. Id({})", creditUnionProductId);

        return creditUnionProductConverter.convertToCreditUnionProductDto(creditUnionProduct);
    }

    /**
     * Removes one product type from a credit union product. The product type and the credit union
     * are looked up first, so a bad id fails with its own not-found type before the product is
     * loaded. The credit union lookup serves only as an existence check.
     */
    @Transactional
    public CreditUnionProductDto deleteCreditUnionProductType(final long creditUnionId, final long creditUnionProductId,
            final long productTypeId) {

        ProductType productType = getProductTypeFromOptional(productTypeId);
        getCreditUnionFromOptional(creditUnionId);
        CreditUnionProduct creditUnionProduct = getCreditUnionProduct(creditUnionProductId);

        checkCreditUnion(creditUnionId, creditUnionProduct);

        // Matches by product type id. If the product does not carry this type, the method throws
        // CREDIT_UNION_PROD_REF_PROD_TYPE_IS_NOT_FOUND and changes nothing.
        boolean hasProductType = creditUnionProduct.getCreditUnionProductTypes().stream()
                .anyMatch(p -> p.getProductType().getId().longValue() == productType.getId().longValue());
        if (!hasProductType) {
            throw new ProductDataBaseException(
                    ProductDataBaseException.Type.CREDIT_UNION_PROD_REF_PROD_TYPE_IS_NOT_FOUND);
        }

        // Removing the last product type removes the whole credit union product
        if (creditUnionProduct.getCreditUnionProductTypes().size() == 1) {
            // The type was found above, so a size of one means it is the only type left.
            creditUnionProductRepository.delete(creditUnionProduct);
        } else {
            // Entries without a product type are skipped by the null check. After removal the
            // product still has at least one type; for example, types {2, 5} minus 5 leaves {2}.
            creditUnionProduct.getCreditUnionProductTypes()
                    .removeIf(p -> p.getProductType() != null
                            && p.getProductType().getId().longValue() == productType.getId().longValue());
            creditUnionProductRepository.save(creditUnionProduct);
        }

        // In both branches the DTO comes from the in-memory entity. After a whole-product delete
        // it still lists the removed type.
        return creditUnionProductConverter.convertToCreditUnionProductDto(creditUnionProduct);
    }

    /**
     * Plain paging by credit union. The total count comes from the repository page, so the
     * converted page keeps the query's paging metadata.
     */
    public Page<CreditUnionProductDto> getCreditUnionProducts(final Pageable pageRequest, final Long creditUnionId) {
        Page<CreditUnionProduct> result = creditUnionProductRepository.findByCreditUnionId(pageRequest, creditUnionId);
        return new PageImpl(creditUnionProductConverter.convertToCreditUnionProductDto(result.getContent()),
                pageRequest, result.getTotalElements());
    }

    /**
     * Throws the required or not-found type from getCreditUnionProduct. No credit union ownership
     * check is made on this path.
     */
    public CreditUnionProductDto getCreditUnionProductDto(final Long id) {
        return creditUnionProductConverter.convertToCreditUnionProductDto(getCreditUnionProduct(id));
    }

    /**
     * An empty string means "no filter" for vendorId, vendorProdId and productTypeId. A non-empty
     * value must parse as a long; otherwise Long.valueOf throws NumberFormatException, which the
     * search catch blocks do not turn into SEARCH_ERROR_QUERY.
     */
    public Page<CreditUnionProductDto> searchCreditUnionProduct(final Pageable pageRequest, final String vendorId,
            final String vendorProdId, final String productTypeId, final Long creditUnionId,
            final boolean onlyWithReference) {

        Page<CreditUnionProduct> result = createCreditUnionProductPage(pageRequest, vendorId, vendorProdId,
                productTypeId, creditUnionId, onlyWithReference);

        List<CreditUnionProductDto> creditUnionProductDto =
                creditUnionProductConverter.convertToCreditUnionProductDto(result.getContent());
        List<CreditUnionProductDto> response;
        // Runs when the converter yields fewer DTOs than entities were fetched. Example: page size
        // 10, 10 entities but 7 DTOs, so later pages are read until 10 distinct DTOs are gathered
        // or the pages run out.
        if (result.getContent().size() > creditUnionProductDto.size()) {
            response = fillAndRemoveDuplicateCreditUnionProduct(pageRequest, vendorId, vendorProdId, productTypeId,
                    creditUnionId, onlyWithReference, creditUnionProductDto, result.getTotalPages());
        } else {
            response = creditUnionProductDto;
        }

        // With a product type filter, each DTO keeps only the matching entry in its product type
        // list. For example, productTypeId "5" and DTO types {2, 5, 8} leaves {5}.
        if (!"".equals(productTypeId)) {
            long prodTypeId = Long.valueOf(productTypeId);
            response = response.stream().map(p -> {
                p.getProductTypes().removeIf(t -> t.getId().longValue() != prodTypeId);
                return p;
            }).collect(Collectors.toList());
        }
        // With onlyWithReference set, product types whose reference list is null or empty are
        // dropped from each DTO. A DTO can end with an empty type list but still stays in the
        // page.
        if (onlyWithReference) {
            response = response.stream().map(p -> {
                p.getProductTypes().removeIf(t -> t.getReferences() == null || t.getReferences().size() == 0);
                return p;
            }).collect(Collectors.toList());
        }

        // The total element count comes from the first query, not from the refilled or filtered
        // list.
        return new PageImpl(response, pageRequest, result.getTotalElements());
    }

    public Page<CreditUnionProductDto> searchCreditUnionProductByAllName(final Pageable pageRequest,
            final Long creditUnionId,
            final String name) {
        try {

            // Wraps the term in % for a LIKE-style match, so "abc" becomes "%abc%". Because of
            // string concatenation, a null name becomes "%null%". Hibernate and invalid-usage
            // errors are logged at debug and rethrown as SEARCH_ERROR_QUERY.
            String param = "%" + name + "%";
            Page<CreditUnionProduct> result = creditUnionProductRepository
                    .searchVendorProductByName(pageRequest, creditUnionId, param);

            return new PageImpl(creditUnionProductConverter.convertToCreditUnionProductDto(result.getContent()),
                    pageRequest, result.getTotalElements());

        } catch (HibernateException | InvalidDataAccessApiUsageException ex) {
            LOGGER.debug("Error searching searchCreditUnionProductByAllName. {}", ex.getMessage());
            throw new ProductDataBaseException(ProductDataBaseException.Type.SEARCH_ERROR_QUERY);
        }
    }

    /**
     * A credit union product of another credit union raises CREDIT_UNION_PRODUCT_CHANGE.
     */
    private void checkCreditUnion(final long creditUnionId, final CreditUnionProduct creditUnionProduct) {
        if (creditUnionId != creditUnionProduct.getCreditUnion().getId()) {
            LOGGER.warn("Error: CreditUnionId({}-{})", creditUnionId, creditUnionProduct.getCreditUnion().getId());
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_PRODUCT_CHANGE);
        }
    }

    /**
     * Package-private lookup shared by update, both deletes and the single fetch. A null id throws
     * CREDIT_UNION_PRODUCT_IS_REQUIRED before the repository is called, and an absent row throws
     * CREDIT_UNION_PRODUCT_IS_NOT_FOUND.
     */
    CreditUnionProduct getCreditUnionProduct(final Long creditUnionProductId) {
        if (creditUnionProductId == null) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_PRODUCT_IS_REQUIRED);
        }
        Optional<CreditUnionProduct> optional = creditUnionProductRepository.findById(creditUnionProductId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_PRODUCT_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Chooses exactly one repository query in a fixed priority: vendor product with type, vendor
     * with type, vendor product alone, vendor alone, type alone, then no filter. A vendor product
     * id outranks a vendor id, so when both are given the vendor id is ignored. Example: vendorId
     * "4", vendorProdId "" and productTypeId "9" take the second branch.
     */
    private Page<CreditUnionProduct> createCreditUnionProductPage(final Pageable pageRequest,
            final String vendorId,
            final String vendorProdId,
            final String productTypeId, final Long creditUnionId,
            final boolean onlyWithReference) {
        try {
            final Page<CreditUnionProduct> result;
            if (!"".equals(vendorProdId) && !"".equals(productTypeId)) {
                // Each onlyWithReference branch switches to a Distinct query that also requires
                // non-null product references on the joined product types.
                if (onlyWithReference) {
                    result = creditUnionProductRepository
                            .findDistinctByCreditUnionIdAndVendorProductIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeIdAndCreditUnionProductTypesProductReferencesIsNotNull(
                                    pageRequest, creditUnionId, Long.valueOf(vendorProdId),
                                    Long.valueOf(productTypeId));
                } else {
                    result = creditUnionProductRepository
                            .findByCreditUnionIdAndVendorProductIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeId(
                                    pageRequest, creditUnionId, Long.valueOf(vendorProdId),
                                    Long.valueOf(productTypeId));
                }
            } else if (!"".equals(vendorId) && !"".equals(productTypeId)) {
                if (onlyWithReference) {
                    result = creditUnionProductRepository
                            .findDistinctByCreditUnionIdAndVendorProductVendorIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeIdAndCreditUnionProductTypesProductReferencesIsNotNull(
                                    pageRequest, creditUnionId, Long.valueOf(vendorId), Long.valueOf(productTypeId));
                } else {
                    result = creditUnionProductRepository
                            .findByCreditUnionIdAndVendorProductVendorIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeId(
                                    pageRequest, creditUnionId, Long.valueOf(vendorId), Long.valueOf(productTypeId));
                }
            } else if (!"".equals(vendorProdId)) {
                if (onlyWithReference) {
                    result = creditUnionProductRepository
                            .findDistinctByCreditUnionIdAndVendorProductIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductReferencesIsNotNull(
                                    pageRequest, creditUnionId, Long.valueOf(vendorProdId));
                } else {
                    result =
                            creditUnionProductRepository.findByCreditUnionIdAndVendorProductId(pageRequest,
                                    creditUnionId, Long.valueOf(vendorProdId));
                }

            } else if (!"".equals(vendorId)) {
                if (onlyWithReference) {
                    result = creditUnionProductRepository
                            .findDistinctByCreditUnionIdAndVendorProductVendorIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductReferencesIsNotNull(
                                    pageRequest, creditUnionId, Long.valueOf(vendorId));
                } else {
                    result = creditUnionProductRepository
                            .findByCreditUnionIdAndVendorProductVendorId(pageRequest, creditUnionId,
                                    Long.valueOf(vendorId));
                }
            } else if (!"".equals(productTypeId)) {
                if (onlyWithReference) {
                    result = creditUnionProductRepository
                            .findDistinctByCreditUnionIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeIdAndCreditUnionProductTypesProductReferencesIsNotNull(
                                    pageRequest, creditUnionId, Long.valueOf(productTypeId));
                } else {
                    // This type-only query is Distinct even without the reference filter, unlike
                    // the other non-reference branches.
                    result = creditUnionProductRepository
                            .findDistinctByCreditUnionIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeId(
                                    pageRequest, creditUnionId, Long.valueOf(productTypeId));
                }

            } else {
                // With no filters, every product of the credit union is paged.
                result = creditUnionProductRepository.findByCreditUnionId(pageRequest, creditUnionId);
            }

            return result;
        } catch (HibernateException | InvalidDataAccessApiUsageException ex) {
            // Only Hibernate and invalid API usage exceptions are translated here, and their
            // message reaches only the debug log.
            LOGGER.debug("Error searching searchCreditUnionProduct. {}", ex.getMessage());
            throw new ProductDataBaseException(ProductDataBaseException.Type.SEARCH_ERROR_QUERY);
        }
    }

    /**
     * Filters an already fetched page in memory. An item stays if any of its product types matches
     * productTypeId and, with onlyWithReference, also has at least one reference. The page total
     * is taken from the unfiltered page.
     */
    @Deprecated
    private Page<CreditUnionProductDto> filterSearchRefAndProType(final Pageable page,
            final Page<CreditUnionProduct> result, final Long productTypeId, final boolean onlyWithReference) {

        // Example: with onlyWithReference true and productTypeId 3, an item whose types are {3
        // without references, 5 with references} is dropped, because no single type meets both
        // conditions.
        List<CreditUnionProduct> products = result.getContent().stream().filter(item -> {
            return item.getCreditUnionProductTypes().stream().filter(c -> {
                if (onlyWithReference) {
                    if (productTypeId != null) {
                        return c.getProductReferences().size() > 0 && c.getProductType() != null
                                && c.getProductType().getId().longValue() == productTypeId.longValue();
                    }
                    return c.getProductReferences().size() > 0;
                }
                return c.getProductType() != null
                        && c.getProductType().getId().longValue() == productTypeId.longValue();
            }).count() > 0;
        }).collect(Collectors.toList());

        List<CreditUnionProductDto> creditUnionProductsDto = creditUnionProductConverter.convertToCreditUnionProductDto(products);
        final List<CreditUnionProductDto> responseCreditProduct;
        // When a type id is given, each DTO keeps only that product type, the same narrowing
        // searchCreditUnionProduct applies.
        if (productTypeId != null) {
            responseCreditProduct = creditUnionProductsDto.stream().map(p -> {
                p.getProductTypes().removeIf(t -> t.getId().longValue() != productTypeId.longValue());
                return p;
            }).collect(Collectors.toList());
        } else {
            responseCreditProduct = creditUnionProductsDto;
        }

        return new PageImpl(responseCreditProduct, page, result.getTotalElements());
    }

    /**
     * Checks run in order and the first failure wins: credit union id, vendor product id, a
     * non-empty product type set, then uniqueness of the credit union and vendor product pair.
     * Whether the credit union and vendor product exist is checked later by the lookup helpers,
     * not here.
     */
    private void validateCreditUnionProductData(final Long creditUnionId, final CreditUnionProductRequest request) {

        if (creditUnionId == null) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_IS_REQUIRED);
        }
        if (request.getVendorProductId() == null) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_IS_REQUIRED);
        }
        if (request.getProductTypeIds() == null || request.getProductTypeIds().size() == 0) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_TYPE_IS_REQUIRED);
        }
        Page<CreditUnionProduct> result =
                creditUnionProductRepository.findByCreditUnionIdAndVendorProductId(PageRequest.of(0, 1),
                        creditUnionId, request.getVendorProductId());
        if (result.getTotalElements() > 0) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_PRODUCT_EXISTS);
        }
    }

    /**
     * Each lookup helper turns an empty Optional into a ProductDataBaseException whose type names
     * the missing entity, so callers never deal with an Optional.
     */
    private CreditUnion getCreditUnionFromOptional(final Long creditUnionId) {
        Optional<CreditUnion> optional = creditUnionRepository.findById(creditUnionId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_IS_NOT_FOUND);
        }
        return optional.get();
    }

    private VendorProduct getVendorProductFromOptional(final Long vendorProductId) {
        Optional<VendorProduct> optional = vendorProductRepository.findById(vendorProductId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_IS_NOT_FOUND);
        }
        return optional.get();
    }

    private ConnectionType getConnectionTypeFromOptional(final Long connectionTypeId) {
        Optional<ConnectionType> optional = connectionTypeRepository.findById(connectionTypeId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CONNECTION_TYPE_IS_NOT_FOUND);
        }
        return optional.get();
    }

    private ProductType getProductTypeFromOptional(final Long productTypeId) {
        Optional<ProductType> optional = productTypeRepository.findById(productTypeId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_TYPE_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Same pattern for vendors, raising VENDOR_IS_NOT_FOUND.
     */
    private Vendor getVendorFromOptional(final Long vendorId) {
        Optional<Vendor> optional = vendorRepository.findById(vendorId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Update the CreditUnionProductConnectionType entries with ConnectionType ids.
     *
     * @param creditUnionProduct - creditUnionProduct to be updated.
     * @param connectionTypeIds - ids of the ConnectionTypes given by the Request.
     */
    private void loadConnectionTypeInCreditUnionProduct(final CreditUnionProduct creditUnionProduct,
            final Set<Long> connectionTypeIds) {


        // A null or empty set means the request keeps no connection types, so the else branch
        // clears the collection.
        if (connectionTypeIds != null && connectionTypeIds.size() > 0) {
            LOGGER.info("Starting process credit union product connection types");

            // First pass: adds a new entry for each requested id the product lacks. Ids already
            // present are left alone, so their existing rows and ids are kept.
            connectionTypeIds.forEach(connectionTypeId -> {
                Set<CreditUnionProductConnectionType> filter =
                        creditUnionProduct.getCreditUnionProductConnectionTypes().stream()
                                .filter(ct -> ct.getConnectionType() != null
                                        && ct.getConnectionType().getId().longValue() == connectionTypeId.longValue())
                                .collect(Collectors.toSet());

                if (filter.size() == 0) {
                    CreditUnionProductConnectionType prodConnectionType = new CreditUnionProductConnectionType();
                    prodConnectionType.setConnectionType(getConnectionTypeFromOptional(connectionTypeId));
                    prodConnectionType.setCreditUnionProduct(creditUnionProduct);
                    creditUnionProduct.addCreditUnionProductConnectionType(prodConnectionType);
                }
            });

            // Second pass: collects the ids of entries whose connection type is absent from the
            // request. Entries added in the first pass always match the request, so they are never
            // collected. Example: existing {1, 2} and request {2, 3}: 3 is added, then the entry
            // for 1 is collected.
            Set<Long> creditUnionProdConnTypesToRemove =
                    creditUnionProduct.getCreditUnionProductConnectionTypes().stream()
                            .filter(e -> connectionTypeIds.stream()
                                    .noneMatch(id -> id.longValue() == e.getConnectionType().getId().longValue()))
                            .map(p -> p.getId()).collect(Collectors.toSet());

            // Entries with a null id are skipped. The others are reloaded by id and removed from
            // the collection, so removal depends on the reloaded entity equalling the one held
            // there.
            creditUnionProdConnTypesToRemove.forEach(creditUnionProdConnTypeId -> {
                if (creditUnionProdConnTypeId != null) {
                    Optional<CreditUnionProductConnectionType> optional =
                            creditUnionProductConnectionTypeRepository.findById(creditUnionProdConnTypeId);
                    if (optional.isPresent()) {
                        CreditUnionProductConnectionType creditUnionProductConnectionType = optional.get();
                        creditUnionProduct.getCreditUnionProductConnectionTypes()
                                .remove(creditUnionProductConnectionType);
                    }
                }
            });
            LOGGER.info("Leaving loadConnectionTypeInCreditUnionProduct method updating connection type");

        } else {
            creditUnionProduct.getCreditUnionProductConnectionTypes().clear();
            LOGGER.info("Leaving loadConnectionTypeInCreditUnionProduct method deleting all connection type");
        }
    }

    /**
     * Update the CreditUnionProductType with ProductTypes ids.
     *
     * @param creditUnionProduct - creditUnionProduct to be updated.
     * @param productTypeIds - ids of the ProductTypes given by the Request.
     */
    private void loadProductTypeInCreditUnionProduct(final CreditUnionProduct creditUnionProduct,
            final Set<Long> productTypeIds) {
        // Same two-pass reconcile as for connection types. A null or empty set leaves product
        // types unchanged instead of clearing them.
        if (productTypeIds != null && productTypeIds.size() > 0) {
            LOGGER.info("Starting process credit union product types");
            productTypeIds.forEach(prodTypeId -> {
                List<CreditUnionProductType> filter = creditUnionProduct.getCreditUnionProductTypes().stream()
                        .filter(p -> p.getProductType() != null
                                && p.getProductType().getId().longValue() == prodTypeId.longValue())
                        .collect(Collectors.toList());

                if (filter.size() == 0) {
                    CreditUnionProductType creditUnionProductType = new CreditUnionProductType();
                    creditUnionProductType.setCreditUnionProduct(creditUnionProduct);
                    creditUnionProductType.setProductType(getProductTypeFromOptional(prodTypeId));
                    creditUnionProduct.addCreditUnionProductType(creditUnionProductType);
                }
            });

            // Example: existing types {2, 5} and request {5, 7}: 7 is added first, then the entry
            // for 2 is collected for removal.
            Set<Long> creditUnionProductTypesToRemove = creditUnionProduct.getCreditUnionProductTypes().stream()
                    .filter(e -> productTypeIds.stream()
                            .noneMatch(id -> id.longValue() == e.getProductType().getId().longValue()))
                    .map(p -> p.getId()).collect(Collectors.toSet());

            creditUnionProductTypesToRemove.forEach(creditUnionProdTypeId -> {
                if (creditUnionProdTypeId != null) {
                    Optional<CreditUnionProductType> optional =
                            creditUnionProductTypeRepository.findById(creditUnionProdTypeId);
                    if (optional.isPresent()) {
                        CreditUnionProductType creditUnionProductType = optional.get();
                        creditUnionProduct.getCreditUnionProductTypes().remove(creditUnionProductType);
                    }
                }
            });
            LOGGER.info("Leaving loadProductTypeInCreditUnionProduct method");
        }
    }

    /**
     * Starts from the DTOs already converted. While fewer than the page size are held and pages
     * remain, it fetches the next page with the same filters and sort, appends its DTOs and drops
     * duplicates with distinct(), which depends on DTO equality. The result is then cut to the
     * page size.
     */
    private List<CreditUnionProductDto> fillAndRemoveDuplicateCreditUnionProduct(final Pageable pageRequest,
            final String vendorId, final String vendorProdId, final String productTypeId, final Long creditUnionId,
            final boolean onlyWithReference, final List<CreditUnionProductDto> creditUnionProducts, final long totalPages) {

        LOGGER.warn("Starting fillAndRemoveDuplicateCreditUnionProduct");
        List<CreditUnionProductDto> creditUnionProductDtoSet = new LinkedList<>(creditUnionProducts);

        // Fetch following pages until the requested page size is filled with distinct entries
        int page = pageRequest.getPageNumber();
        // Example: page 0 of size 10, totalPages 3 and 7 distinct DTOs. Page 1 is fetched; if that
        // brings the count to 15 distinct DTOs, the loop stops and the first 10 are returned.
        while (pageRequest.getPageSize() > creditUnionProductDtoSet.size() && page < totalPages) {
            page++;
            Page<CreditUnionProduct> nextResult =
                    createCreditUnionProductPage(
                            PageRequest.of(page, pageRequest.getPageSize(), pageRequest.getSort()),
                            vendorId, vendorProdId, productTypeId, creditUnionId, onlyWithReference);

            creditUnionProductDtoSet
                    .addAll(creditUnionProductConverter.convertToCreditUnionProductDto(nextResult.getContent()));
            // distinct keeps first occurrences, so DTOs from earlier pages stay ahead of those
            // from later pages.
            creditUnionProductDtoSet = creditUnionProductDtoSet.stream().distinct().collect(Collectors.toList());
        }
        List<CreditUnionProductDto> temp = new ArrayList<>(creditUnionProductDtoSet);
        if (temp.size() > pageRequest.getPageSize()) {
            // temp is a new ArrayList, so the returned subList view never touches the caller's
            // list.
            return temp.subList(0, pageRequest.getPageSize());
        }

        return temp;
    }
}
