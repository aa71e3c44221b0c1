/*
 * Manages the product references attached to a credit union product: it lists them, fetches one,
 * and creates, updates and deletes them. Create and update both run the request through
 * validateProductReference first, then copy its fields onto a ProductReference entity. The
 * request's expiration day becomes a Date at the start of that day in the system default zone.
 * Creation also resolves the credit union product and the product type through the other services,
 * and it requires an existing link row joining the two, which the new reference is attached to. A
 * failed lookup, or a reference whose credit union product id differs from the one given, ends in
 * a ProductDataBaseException.
 */
package com.garroza.service;

import com.garroza.converter.ProductReferenceConverter;
import com.garroza.domain.CreditUnionProduct;
import com.garroza.domain.CreditUnionProductType;
import com.garroza.domain.ProductReference;
import com.garroza.domain.ProductType;
import com.garroza.dto.ProductReferenceDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.exception.ProductDataBaseException.Type;
import com.garroza.repository.CreditUnionProductTypeRepository;
import com.garroza.repository.ProductReferenceRepository;
import com.garroza.request.ProductReferenceRequest;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductReferenceService {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductReferenceService.class);

    @Autowired
    private CreditUnionProductService creditUnionProductService;

    @Autowired
    private ProductTypeService productTypeService;

    @Autowired
    private ProductReferenceRepository productReferenceRepository;
    
    @Autowired
    private CreditUnionProductTypeRepository creditUnionProductTypeRepository;

    @Autowired
    private ProductReferenceConverter productReferenceConverter;
    
    /**
     * Resolves the credit union product first, then flattens the references held by each of its
     * product-type links into one list.
     */
    public List<ProductReferenceDto> getProductReferenceByCreditUnionProduct(final Long credUnionProdId) {
        final CreditUnionProduct creditUnionProduct = creditUnionProductService.getCreditUnionProduct(credUnionProdId);
        return getProductReference(creditUnionProduct);
    }
    
    /**
     * Returns the reference only if it belongs to the given credit union product. A missing id and
     * an id owned by another product raise the same not-found error, so the caller can't tell
     * which happened.
     */
    public ProductReferenceDto getProductReferenceById(final Long referenceId, final Long creditUnionProductId) {
        final Optional<ProductReference> optional = productReferenceRepository.findById(referenceId);
        ProductReferenceDto productReferenceDto = null;
        if (optional.isPresent()) {
            ProductReference prodRef = optional.get();
            // longValue() compares the numbers themselves. Using != on two Long objects would
            // compare references, and equal ids outside the small boxed-value cache range would
            // then count as different. A null on either side ends in a NullPointerException from
            // unboxing.
            if (prodRef.getCreditUnionProductId().longValue() != creditUnionProductId.longValue()) {
                throw new ProductDataBaseException(Type.CREDIT_UNION_PRODUCT_REF_IS_NOT_FOUND);
            }
            productReferenceDto = this.productReferenceConverter.convertToProductReferenceDto(optional.get());
        } else {
            throw new ProductDataBaseException(Type.CREDIT_UNION_PRODUCT_REF_IS_NOT_FOUND);
        }
        return productReferenceDto;
    }
    
    /**
     * Runs in one transaction. Validation comes first, so a bad request fails before any lookup.
     * Each of the three lookups throws before the entity is built, so nothing is saved unless the
     * product, the type and the link between them all exist.
     */
    @Transactional
    public ProductReferenceDto saveProductReference(final ProductReferenceRequest request, final Long creditUnionProdId, final Long currentUserId) {
        LOGGER.info("Entering to saveProductReference method. {} CredUnionProdId({})", request, creditUnionProdId);
        validateProductReference(request);
        final CreditUnionProduct creditUnionProd = creditUnionProductService.getCreditUnionProduct(creditUnionProdId);
        final ProductType productType = productTypeService.getProductType(request.getProductTypeId());
        // The product type must already be linked to this credit union product. The link row found
        // here is what the new reference hangs off.
        final CreditUnionProductType creditUnionProductType = getCreditUnionProductTypeByOptional(productType.getId(), creditUnionProd.getId());
        
        final ProductReference productReference = new ProductReference();
        // Turns the request's day into a Date at midnight of that day in the JVM's default zone,
        // so the same day maps to a different instant if the server's zone differs.
        Date expirationDate = Date.from(request.getExpirationDate().atStartOfDay(ZoneId.systemDefault()).toInstant());
        productReference.setExpirationDate(expirationDate);
        productReference.setClientName(request.getClientName());
        productReference.setClientContactInfo(request.getClientContactInfo());
        productReference.setComments(request.getComments());
        productReference.setExpirationDate(expirationDate);
        productReference.setContactInfoOp1(request.getContactInfoOp1());
        productReference.setContactInfoOp2(request.getContactInfoOp2());
        // The owning product id is stored on the reference itself. The ownership checks in
        // getProductReferenceById and deleteProductReference compare against this field.
        productReference.setCreditUnionProductId(creditUnionProdId);
        productReference.setContactMethodType(request.getContactMethodType());
        productReference.setCreatedByUserId(currentUserId);
        productReference.setCreditUnionProductType(creditUnionProductType);
        // The instance returned by save is the one converted to the DTO, since save may hand back
        // a different instance from the one passed in.
        final ProductReference productReferenceSaved = productReferenceRepository.save(productReference);
        LOGGER.info("Entering to saveProductReference method.");
        return this.productReferenceConverter.convertToProductReferenceDto(productReferenceSaved);
    }
    
    /**
     * Rewrites the editable fields of an existing reference from the request and leaves its credit
     * union product, product type link and creator unchanged. Validation runs before the lookup,
     * so an invalid request is rejected even for an unknown id. A reference of another product, or
     * of a product of another credit union, is reported as not found and is not changed.
     */
    @Transactional
    public ProductReferenceDto updateProductReference(final ProductReferenceRequest request, final Long creditUnionId,
            final Long creditUnionProductId, final Long productReferenceId) {
        LOGGER.info("Entering to updateProductReference method. {} ProdReferenceId({})", request, productReferenceId);
        validateProductReference(request);
        ProductReference productReference = getProductReferenceByOptional(productReferenceId);
        checkOwnership(productReference, creditUnionId, creditUnionProductId);
        Date expirationDate = Date.from(request.getExpirationDate().atStartOfDay(ZoneId.systemDefault()).toInstant());
        productReference.setExpirationDate(expirationDate);
        productReference.setComments(request.getComments());
        productReference.setClientName(request.getClientName());
        productReference.setClientContactInfo(request.getClientContactInfo());
        productReference.setContactInfoOp1(request.getContactInfoOp1());
        productReference.setContactInfoOp2(request.getContactInfoOp2());
        productReference.setContactMethodType(request.getContactMethodType());
        productReferenceRepository.save(productReference);
        LOGGER.info("Leaving to updateProductReference method.");
        return productReferenceConverter.convertToProductReferenceDto(productReference);
    }
    
    /**
     * Ownership is checked against the credit union product id and that product's credit union.
     */
    @Transactional
    public ProductReferenceDto deleteProductReference(final Long creditUnionId, final Long creditUnionProductId, final Long productReferenceId) {
        LOGGER.info("Entering to deleteProductReference method. CreditUnionId({}) CreditUnionProductId({}) ProductReferenceId({}) ", creditUnionId, creditUnionProductId, productReferenceId);
        ProductReference productReference = getProductReferenceByOptional(productReferenceId);
        // Uses the same numeric comparison as getProductReferenceById. A reference belonging to
        // another product, or to a product of another credit union, is reported as not found and
        // is not deleted.
        checkOwnership(productReference, creditUnionId, creditUnionProductId);
        productReferenceRepository.delete(productReference);
        LOGGER.info("Leaving to deleteProductReference method.");
        // The DTO is built from the entity after the delete call, so it carries the values the
        // removed reference held.
        return this.productReferenceConverter.convertToProductReferenceDto(productReference);
    }

    /**
     * A reference of another credit union product, or of a product of another credit union, raises
     * CREDIT_UNION_PRODUCT_REF_IS_NOT_FOUND.
     */
    private void checkOwnership(final ProductReference productReference, final Long creditUnionId, final Long creditUnionProductId) {
        if (productReference.getCreditUnionProductId().longValue() != creditUnionProductId.longValue()
                || creditUnionProductService.getCreditUnionProduct(creditUnionProductId).getCreditUnion().getId().longValue() != creditUnionId.longValue()) {
            throw new ProductDataBaseException(Type.CREDIT_UNION_PRODUCT_REF_IS_NOT_FOUND);
        }
    }

    /**
     * A missing id here raises PRODUCT_REFERENCE_IS_NOT_FOUND, unlike the ownership checks, which
     * raise CREDIT_UNION_PRODUCT_REF_IS_NOT_FOUND.
     */
    private ProductReference getProductReferenceByOptional(final Long productReferenceId) {
        final Optional<ProductReference> optional = productReferenceRepository.findById(productReferenceId);
        if (optional.isPresent()) {
            return optional.get();
        }
        throw new ProductDataBaseException(Type.PRODUCT_REFERENCE_IS_NOT_FOUND);
    }

    /**
     * The repository returns null rather than an Optional when no link joins the type and the
     * product, and that null is turned into a not-found error.
     */
    private CreditUnionProductType getCreditUnionProductTypeByOptional(final Long prodTypeId, final Long creditUnionProdId) {
        final CreditUnionProductType creditUnionProductType = creditUnionProductTypeRepository.findByProductTypeIdAndCreditUnionProductId(prodTypeId, creditUnionProdId);
        if (creditUnionProductType == null) {
            throw new ProductDataBaseException(Type.CREDIT_UNION_PROD_REF_PROD_TYPE_IS_NOT_FOUND);
        }
        return creditUnionProductType;
    }
    
    /**
     * Returns an empty list when the product has no type links or none of its links has
     * references. Sorting by expiration happens per link, not across the whole list. For example,
     * if link A holds references expiring on days 5 and 2 and link B one on day 3, the result is
     * ordered 2, 5, 3.
     */
    private List<ProductReferenceDto> getProductReference(final CreditUnionProduct creditUnionProduct) {
        final List<ProductReferenceDto> productReferencesDto = new ArrayList<>();
        if (creditUnionProduct.getCreditUnionProductTypes() != null) {
            creditUnionProduct.getCreditUnionProductTypes().forEach(creditUnionProdType -> {
                if (creditUnionProdType.getProductReferences() != null && creditUnionProdType.getProductReferences().size() > 0) {
                    productReferencesDto.addAll(creditUnionProdType.getProductReferences().stream().map(pRef -> this.productReferenceConverter.convertToProductReferenceDto(pRef)).sorted(Comparator.comparing(ProductReferenceDto::getExpirationDate)).collect(Collectors.toList()));
                }
            });
        }
        return productReferencesDto;
    }
    
    /**
     * Checks the required fields in a fixed order and throws on the first one missing, so a
     * request lacking both contact fields reports only the contact-info error. Only null and the
     * empty string are rejected, so a string of spaces passes.
     */
    private void validateProductReference(final ProductReferenceRequest request) {
        if (request.getClientContactInfo() == null || "".equals(request.getClientContactInfo())) {
            throw new ProductDataBaseException(Type.CREDIT_UNION_PROD_REF_CONTACT_IS_REQUIRED);
        }
        
        if (request.getContactInfoOp1() == null || "".equals(request.getContactInfoOp1())) {
            throw new ProductDataBaseException(Type.CREDIT_UNION_PROD_REF_CONTACT_OP_1_IS_REQUIRED);
        }
        
        if (request.getExpirationDate() == null) {
            throw new ProductDataBaseException(Type.CREDIT_UNION_PROD_REF_EXPIRATION_DATE_IS_REQUIRED);
        }
        
        if (request.getProductTypeId() == null) {
            throw new ProductDataBaseException(Type.PRODUCT_TYPE_IS_REQUIRED);
        }
    }
}
