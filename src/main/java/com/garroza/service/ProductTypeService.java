/*
 * Manages product types: paged listing and search, lookup by id, creation, renaming and deletion.
 * Names must be non-blank and are checked against existing names, ignoring case, before a create
 * or rename. The paged listing is cached under "productTypes", and every write clears that cache;
 * deletion also clears "vendors". Deleting a type first removes or trims the vendor products that
 * use it. When no vendor product uses it, deletion instead empties its credit union product links
 * and their references, and only then deletes the type row.
 */
package com.garroza.service;

import com.garroza.converter.ProductTypeConverter;
import com.garroza.domain.ProductType;
import com.garroza.domain.VendorProduct;
import com.garroza.domain.VendorProductType;
import com.garroza.dto.ProductTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.exception.ProductDataBaseException.Type;
import com.garroza.repository.ProductTypeRepository;
import com.garroza.repository.VendorProductTypeRepository;
import com.garroza.request.ProductTypeRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProductTypeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductTypeService.class);

    @Autowired
    private ProductTypeConverter productTypeConverter;

    @Autowired
    private ProductTypeRepository productTypeRepository;

    @Autowired
    private VendorProductTypeRepository vendorProductTypeRepository;

    @Autowired
    private CacheService cacheService;

    @Autowired
    private VendorProductService vendorProductService;

    @Autowired
    private VendorProductTypeService vendorProductTypeService;

    /**
     * With a single parameter, Spring uses the Pageable itself as the cache key. Each page, size
     * and sort combination is therefore cached separately until a write clears the whole cache.
     */
    @Cacheable(value = CacheService.PRODUCT_TYPES)
    public Page<ProductTypeDto> getProductTypes(final Pageable pageRequest) {
        final Page<ProductType> pageResult = productTypeRepository.findAll(pageRequest);
        // Rebuilds the repository page as a PageImpl of DTOs with the same request and total
        // count, so the page metadata is kept.
        return new PageImpl<>(productTypeConverter.convertToProductTypeDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
    }

    /**
     * Matches names that contain the text anywhere, ignoring case. Results are not cached, so they
     * reflect writes immediately.
     */
    public Page<ProductTypeDto> searchProductTypes(final Pageable pageRequest, final String name) {
        final Page<ProductType> result = productTypeRepository.findByNameContainingIgnoreCase(pageRequest, name);
        return new PageImpl<>(productTypeConverter.convertToProductTypeDto(result.getContent()), pageRequest,
                result.getTotalElements());
    }

    public Page<ProductTypeDto> searchProductType(final Pageable pageRequest, final Long vendorProductId) {
        final Page<ProductType> result = productTypeRepository.findByVendorProduct(pageRequest, vendorProductId);
        return new PageImpl<>(productTypeConverter.convertToProductTypeDto(result.getContent()), pageRequest,
                result.getTotalElements());
    }

    /**
     * All filtering happens in the repository query; this method only converts the resulting page.
     */
    public Page<ProductTypeDto> searchProductTypeByCreditUnion(final Pageable pageRequest, final Long creditUnionId,
            final Long vendorProductId, final Long vendorId) {
        final Page<ProductType> result = productTypeRepository.findByCreditUnionProductAndVendorProduct(pageRequest, creditUnionId, vendorProductId, vendorId);
        return new PageImpl<>(productTypeConverter.convertToProductTypeDto(result.getContent()), pageRequest,
                result.getTotalElements());
    }

    public ProductTypeDto getProductTypeById(final long productTypeId) {
        return productTypeConverter.convertToProductTypeDto(getProductType(productTypeId));
    }

    /**
     * Builds a new type from the request and records the creating user's id. validateName rejects
     * a blank name or one already in use, ignoring case.
     */
    @Transactional
    public ProductTypeDto saveProductType(final ProductTypeRequest request, UserDto user) {
        validateName(request);
        ProductType productTypeToSave = new ProductType();
        productTypeToSave.setName(request.getName());
        productTypeToSave.setDescription(request.getDescription());
        productTypeToSave.setCreatedByUserId(user.getId());
        return saveOrUpdateProductType(productTypeToSave);
    }

    /**
     * What deletion does depends on whether any vendor product uses the type. For example, say
     * vendor product A has only this type and B has this type plus another. A goes into the set
     * and is deleted whole, while only B's link row is removed. The set holds each such vendor
     * product once.
     */
    @Transactional
    public ProductTypeDto deleteProductType(final Long productTypeId) {
        LOGGER.info("Entering to deleteProductType method. Product Type:({})", productTypeId);
        ProductType productTypeToDelete = getProductTypeFromOptional(productTypeId);
        List<VendorProductType> vendorProdTypes = vendorProductTypeRepository.findByProductTypeId(productTypeId);
        if (vendorProdTypes.size() > 0) {
            LOGGER.info("Deleting from vendor product type. Id({})", productTypeId);
            Set<VendorProduct> vendorProductSet = new HashSet<>(vendorProdTypes.size());
            vendorProdTypes.forEach(vpt -> {
                // The vendor product has only this product type, in this case we are going
                // to delete the vendor product
                if (vpt.getVendorProduct().getVendorProductTypes().size() == 1) {
                    vendorProductSet.add(vpt.getVendorProduct());
                } else {
                    // The vendor product has other product types as well, in this case we are
                    // going to delete the vendor product type only
                    vendorProductTypeService.deleteVendorProductTypeById(vpt.getId());
                }
            });
            // Whole vendor products are deleted only after the loop over the link rows has
            // finished.
            vendorProductSet.forEach(vendorProduct -> {
                // Delete vendor product only
                vendorProductService.deleteVendorProductById(vendorProduct.getId());
            });
        } else {
            // If no vendor product is associated to this product type,
            // simply delete from credit union product type
            LOGGER.info("Deleting from credit union product type only. Id({})", productTypeId);
            // With no vendor product using the type, each credit union link first has its
            // references emptied. Then the link collection itself is emptied in memory, all before
            // the type row is deleted.
            if (productTypeToDelete.getCreditUnionProductTypes().size() > 0) {
                // Clean product references associated with a product type
                productTypeToDelete.getCreditUnionProductTypes().forEach(creditUnionProductType -> {
                    creditUnionProductType.getProductReferences().clear();
                });
            }
            productTypeToDelete.getCreditUnionProductTypes().clear();
        }
        productTypeRepository.delete(productTypeToDelete);
        // Both caches are cleared after the delete, so cached pages of types and vendors no longer
        // list it.
        cacheService.clearCacheByName(CacheService.PRODUCT_TYPES);
        cacheService.clearCacheByName(CacheService.VENDORS);
        LOGGER.info("Leaving to deleteProductType method. Product Type:({})", productTypeId);
        // The DTO is built from the entity as it stands in memory, after its link collections may
        // have been emptied.
        return productTypeConverter.convertToProductTypeDto(productTypeToDelete);
    }

    /**
     * A null or blank name or description counts as not supplied and leaves the stored value
     * unchanged. A supplied name must not match another type's name, ignoring case.
     */
    @Transactional
    public ProductTypeDto updateProductType(final Long productTypeId, final String name, final String description) {
        final ProductType productTypeToUpdate = getProductTypeFromOptional(productTypeId);
        if (name != null && !"".equals(name.trim())) {
            validateRepeat(name, productTypeId);
            productTypeToUpdate.setName(name);
        }

        if (description != null && !"".equals(description.trim())) {
            productTypeToUpdate.setDescription(description);
        }
        cacheService.clearCacheByName(CacheService.PRODUCT_TYPES);
        return saveOrUpdateProductType(productTypeToUpdate);
    }

    /**
     * Package-private so other services, such as ProductReferenceService, can resolve a type. It
     * reports PRODUCT_TYPE_IS_NOT_FOUND, while getProductTypeFromOptional below reports
     * PRODUCT_IS_NOT_FOUND for the same situation.
     */
    ProductType getProductType(final long id) {
        final Optional<ProductType> optional = productTypeRepository.findById(id);
        if (optional.isPresent()) {
            return optional.get();
        }
        throw new ProductDataBaseException(Type.PRODUCT_TYPE_IS_NOT_FOUND);
    }

    private ProductType getProductTypeFromOptional(final Long productTypeId) {
        final Optional<ProductType> optional = productTypeRepository.findById(productTypeId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(Type.PRODUCT_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Shared by create and update: it saves the entity, clears the listing cache so the change
     * shows up, and converts the entity it was given.
     */
    private ProductTypeDto saveOrUpdateProductType(final ProductType productType) {
        productTypeRepository.save(productType);
        cacheService.clearCacheByName(CacheService.PRODUCT_TYPES);
        return productTypeConverter.convertToProductTypeDto(productType);
    }

    /**
     * A one-row page is enough to tell whether the name is taken. "Loans" and "loans" count as the
     * same name.
     */
    private void validateRepeat(String name, Long productTypeId) {
        final Page<ProductType> result = productTypeRepository.findByNameIgnoreCase(PageRequest.of(0, 1), name);
        if (result.getContent().size() > 0 && !result.getContent().get(0).getId().equals(productTypeId)) {
            throw new ProductDataBaseException(Type.PRODUCT_TYPE_ALREADY_EXISTS);
        }
    }

    /**
     * Rejects a null request, a null name, or a name of only whitespace before the duplicate check
     * runs.
     */
    private void validateName(final ProductTypeRequest request) {
        if (request == null || request.getName() == null || "".equals(request.getName().trim())) {
            throw new ProductDataBaseException(Type.PRODUCT_TYPE_IS_REQUIRED);
        }
        validateRepeat(request.getName(), null);
    }
}
