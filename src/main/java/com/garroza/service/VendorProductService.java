package com.garroza.service;

import com.garroza.converter.VendorProductConverter;
import com.garroza.domain.CreditUnionProduct;
import com.garroza.domain.ProductType;
import com.garroza.domain.Vendor;
import com.garroza.domain.VendorProduct;
import com.garroza.domain.VendorProductType;
import com.garroza.dto.VendorProductDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionProductRepository;
import com.garroza.repository.ProductReferenceRepository;
import com.garroza.repository.ProductTypeRepository;
import com.garroza.repository.VendorProductRepository;
import com.garroza.repository.VendorProductTypeRepository;
import com.garroza.repository.VendorRepository;
import com.garroza.request.UpdateVendorProductRequest;
import com.garroza.request.VendorProductRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VendorProductService {

    private static final Logger LOGGER = LoggerFactory.getLogger(VendorProductService.class);

    @Autowired
    private VendorProductRepository vendorProductRepository;

    @Autowired
    private VendorRepository vendorRepository;

    @Autowired
    private VendorProductTypeRepository vendorProductTypeRepository;

    @Autowired
    private ProductTypeRepository productTypeRepository;

    @Autowired
    private CreditUnionProductRepository creditUnionProductRepository;

    @Autowired
    private ProductReferenceRepository productReferenceRepository;

    @Autowired
    private VendorProductConverter vendorProductConverter;

    @Autowired
    private CacheService cacheService;

    @Autowired
    private VendorService vendorService;

    /**
     * Gets vendor product by the vendor identifier
     *
     * @param pageRequest Page information
     * @param vendorId The vendor identifier
     * @return Page containing {@link VendorProductDto}
     */
    public Page<VendorProductDto> getVendorProductByVendorId(final Pageable pageRequest, final long vendorId) {
        final Page<VendorProduct> result = vendorProductRepository.findByVendorId(pageRequest, vendorId);

        return new PageImpl(
                vendorProductConverter.convertToVendorProductDto(result.getContent()),
                pageRequest,
                result.getTotalElements());
    }

    /**
     * Gets a vendor product by the vendor identifier and credit union identifier
     *
     * @param pageRequest Page information
     * @param vendorId The vendor product identifier
     * @param creditUnionId The credit union identifier
     * @return Page containing {@link VendorProductDto}
     */
    public Page<VendorProductDto> getVendorProductByVendorIdAndCreditUnionId(final Pageable pageRequest,
                                                                             final long vendorId,
                                                                             final long creditUnionId) {
        final Page<VendorProduct> result = vendorProductRepository.findByCreditUnionAndVendor(pageRequest, vendorId, creditUnionId);

        return new PageImpl(
                vendorProductConverter.convertToVendorProductDto(result.getContent()),
                pageRequest,
                result.getTotalElements());
    }

    /**
     * Gets a unsigned vendor product by the vendor identifier and credit union identifier
     *
     * @param pageRequest Page information
     * @param vendorId The vendor product identifier
     * @param creditUnionId The credit union identifier
     * @return Page containing {@link VendorProductDto}
     */
    public Page<VendorProductDto> getUnassignedVendorProductByVendorIdAndCreditUnionId(final Pageable pageRequest,
                                                                                       final long vendorId,
                                                                                       final long creditUnionId) {
        final Page<VendorProduct> result = vendorProductRepository.findUnassignedByCreditUnionAndVendor(pageRequest, vendorId, creditUnionId);

        return new PageImpl(
                vendorProductConverter.convertToVendorProductDto(result.getContent()),
                pageRequest,
                result.getTotalElements());
    }

    /**
     * Gets a vendor product by the vendor identifier and a product name. The search is case insensitive
     * and matches partial product names.
     *
     * @param pageRequest Page information
     * @param vendorId The vendor identifier
     * @param productName The vendor product name
     * @return Page container {@link VendorProductDto}
     */
    public  Page<VendorProductDto> getByVendorIdAndNameContainingIgnoreCase(final Pageable pageRequest, final long vendorId, final String productName) {

        final Page<VendorProduct> result = vendorProductRepository.findByVendorIdAndNameContainingIgnoreCase(pageRequest, vendorId,productName);
        return new PageImpl(
                vendorProductConverter.convertToVendorProductDto(result.getContent()),
                pageRequest,
                result.getTotalElements());
    }

    /**
     * Saves a vendor product
     *
     * This method allow to store multiple producto types for same product
     *
     * If the vendor is not exists into database, the vendor will created
     * If the product type is not exists into database, the product type will created
     * If the vendor product is not exists the to current vendor, the new vendor product will created
     *
     * @param request The vendor product data to store
     * @return VendorProductDto
     */
    @Transactional
    public VendorProductDto saveVendorProduct(final VendorProductRequest request, Long userId) {
        return saveVendorProductProcess(request, userId);
    }



    /**
     * Updates a vendor product by the vendor product identifier. The only data to update is vendor product name.
     * Fails if another product of the same vendor already has the vendor product name
     *
     * @param vendorProductId The vendor producto identifier
     * @param request The vendor product data
     * @return VendorProductDto
     */
    @Transactional
    public VendorProductDto updateVendorProduct(final Long vendorProductId, final UpdateVendorProductRequest request) {
        final Page<VendorProduct> result = vendorProductRepository.findByVendorIdAndNameIgnoreCase(PageRequest.of(0, 1),
                request.getVendorId(),
                request.getProductName());

        if (result.getContent() != null && result.getContent().size() > 0 && !result.getContent().get(0).getId().equals(vendorProductId)) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_PRODUCT_ALREADY_EXISTS);
        }

        final VendorProduct vendorProduct = getVendorProductFromOptional(vendorProductId);

        vendorProduct.setName(request.getProductName());

        this.vendorProductRepository.save(vendorProduct);

        return this.vendorProductConverter.convertToVendorProductDto(vendorProduct);
    }

    /**
     * Deletes a vendor product by the vendor product identifier.
     *
     * @param vendorProductId The vendor product identifier to delete
     *
     * @return VendorProductDto
     */
    @Transactional
    public VendorProductDto deleteVendorProduct(final Long vendorProductId) {
        return deleteVendorProductById(vendorProductId);
    }


    /**
     * Gets a vendor product by the vendor's name
     *
     * @param pageRequest Page information
     * @param name The vendor name
     * @return Page containing {@link VendorProductDto}
     */
    public Page<VendorProductDto> getVendorProductByVendorName(final Pageable pageRequest, final String name) {

        final Page<VendorProduct> result = vendorProductRepository.findByVendorNameIgnoreCase(pageRequest, name);
        return new PageImpl(
                vendorProductConverter.convertToVendorProductDto(result.getContent()),
                pageRequest,
                result.getTotalElements());
    }

    /**
     * Gets a vendor product by the vendor name and product name
     *
     * @param vendorName The vendor name
     * @param productName The product name
     * @return VendorProductDto
     */
    public VendorProductDto getVendorProductByVendorNameAndName(final String vendorName, final String productName) {
        final VendorProduct vendorProduct = vendorProductRepository.findByVendorNameIgnoreCaseAndNameIgnoreCase(vendorName, productName);
        if (vendorProduct == null) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_IS_NOT_FOUND);
        }

        return vendorProductConverter.convertToVendorProductDto(vendorProduct);
    }


    /**
     * Deletes a vendor product with its relation with vendors, credit union products and products references.
     * If the vendor has only this vendor product, the vendor is deleted as well
     *
     * @param vendorProductId The vendor product relation identifier to delete
     *
     * @return VendorProductDto
     */
    VendorProductDto deleteVendorProductById(final Long vendorProductId) {

        LOGGER.info("Entering to deleteVendorProduct method. Vendor Product deleted:({})", vendorProductId);

        final VendorProduct vendorProduct = getVendorProductFromOptional(vendorProductId);
        final VendorProduct vendorProductToReturn = getVendorProductFromOptional(vendorProductId);

        final Vendor vendor = vendorProduct.getVendor();
        if (vendor.getVendorProducts().size() == 1) {
            LOGGER.info("Deleting vendor({}) and vendor product", vendor.getId());
            this.vendorService.deleteVendorProcess(vendor.getId());
        } else {
            deleteCreditUnionProductFromVendorProduct(vendorProduct);
        }

        cacheService.clearCacheByName(CacheService.PRODUCT_TYPES);

        LOGGER.info("Leaving to deleteVendorProduct method. Vendor Product deleted:({})", vendorProductId);

        return this.vendorProductConverter.convertToVendorProductDto(vendorProductToReturn);
    }

    /**
     * Deletes the credit union products and their product references linked to the vendor product,
     * then the vendor product types and the vendor product itself
     *
     * @param vendorProduct The vendor product to delete
     */
    void deleteCreditUnionProductFromVendorProduct(final VendorProduct vendorProduct) {

        final List<CreditUnionProduct> creditUnionProducts = this.creditUnionProductRepository.findByVendorProductId(vendorProduct.getId());

        if (creditUnionProducts.size() > 0) {

            LOGGER.info("Deleting credit union product from vendor Product deleted:({})", vendorProduct.getId());

            creditUnionProducts.forEach(creditUnionProduct -> {
                if (creditUnionProduct.getCreditUnionProductTypes().size() > 0) {
                    creditUnionProduct.getCreditUnionProductTypes().forEach(cuProductType -> {
                        this.productReferenceRepository.deleteAll(cuProductType.getProductReferences());
                        cuProductType.getProductReferences().clear();
                    });
                }
                creditUnionProduct.getCreditUnionProductTypes().clear();
                creditUnionProduct.getCreditUnionProductConnectionTypes().clear();

                this.creditUnionProductRepository.delete(creditUnionProduct);

            });

        }
        this.vendorProductTypeRepository.deleteAll(vendorProduct.getVendorProductTypes());
        vendorProduct.getVendorProductTypes().clear();
        this.vendorProductRepository.delete(vendorProduct);
    }

    /**
     *
     * This method allow to store multiple producto types for same product
     *
     * If the vendor is not exists into database, the vendor will created
     * If the product type is not exists into database, the product type will created
     * If the vendor product is not exists the current vendor, the new vendor product will created
     *
     * @param request The vendor product data to store
     * @return VendorProductDto
     */
    private VendorProductDto saveVendorProductProcess(final VendorProductRequest request, Long userId) {
        LOGGER.info("Entering saveVendorProduct method. VendorProductRequest ({})", request);
        if (request.getProductName() == null || "".equals(request.getProductName())) {
            throw  new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_IS_REQUIRED);
        }
        if (request.getVendorName() == null || "".equals(request.getVendorName())) {
            throw  new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_NAME_IS_REQUIRED);
        }
        if (request.getProductType() == null || "".equals(request.getProductType())) {
            throw  new ProductDataBaseException(ProductDataBaseException.Type.PRODUCT_TYPE_IS_REQUIRED);
        }

        Vendor vendor = this.vendorRepository.findByNameIgnoreCase(request.getVendorName());
        Vendor newVendor = null;
        if (vendor == null) {
            final Vendor vendorTemp = new Vendor();
            vendorTemp.setName(request.getVendorName());
            vendorTemp.setCreatedByUserId(userId);
            newVendor = this.vendorRepository.save(vendorTemp);
            cacheService.clearCacheByName(CacheService.VENDORS);
            LOGGER.info("Creating a new Vendor - id:{} - name: {}", newVendor.getId(), request.getVendorName());

        } else {
            newVendor = vendor;
        }

        ProductType productTypeSaved = null;

        ProductType productType = productTypeRepository.findByNameIgnoreCase(request.getProductType());
        if (productType == null) {
            final ProductType productTypeTemp = new ProductType();
            productTypeTemp.setName(request.getProductType());
            productTypeTemp.setCreatedByUserId(userId);
            productTypeSaved = productTypeRepository.save(productTypeTemp);

            cacheService.clearCacheByName(CacheService.PRODUCT_TYPES);
            LOGGER.info("Creating a new Product Type - id:{} - name: {}", productTypeSaved.getId(), productTypeSaved.getName());
        } else {
            productTypeSaved = productType;
        }

        VendorProduct vendorProductToSave = null;

        final Page<VendorProduct> result = vendorProductRepository.findByVendorIdAndNameIgnoreCase(PageRequest.of(0, 1),
                newVendor.getId(),
                request.getProductName());
        if (result.getContent() != null && result.getContent().size() > 0) {
            vendorProductToSave = result.getContent().get(0);
            LOGGER.info("Getting existing vendor product({}) - Vendor({})", request.getProductName(), newVendor.getId());

        } else {
            vendorProductToSave = new VendorProduct();
            vendorProductToSave.setName(request.getProductName());
            vendorProductToSave.setVendor(newVendor);
            vendorProductToSave.setVendorProductTypes(new HashSet<>(1));
            LOGGER.info("Creating new vendor product({}) - Vendor({})", request.getProductName(), newVendor.getId());
        }


        final VendorProductType vendorProductType = vendorProductTypeRepository.findByVendorProductIdAndProductTypeId(vendorProductToSave.getId(),
                productTypeSaved.getId());

        if (vendorProductType == null) {
            final VendorProductType vendorProductTypeTemp = new VendorProductType();
            vendorProductTypeTemp.setVendorProduct(vendorProductToSave);
            vendorProductTypeTemp.setProductType(productTypeSaved);
            vendorProductTypeTemp.setCreatedByUserId(userId);
            vendorProductToSave.getVendorProductTypes().add(vendorProductTypeTemp);
        } else {
            throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_PRODUCT_TYPE_ALREADY_EXISTS);
        }

        return saveOrUpdateVendorProduct(vendorProductToSave);
    }

    /** This method gets a vendor product by optional
     *
     * @param vendorProductId The vendor product identifier
     * @return The vendor product from optional
     */
    private VendorProduct getVendorProductFromOptional(final Long vendorProductId) {

        final Optional<VendorProduct> optional = vendorProductRepository.findById(vendorProductId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_PRODUCT_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /** This method saves or update vendor product
     *
     * @param vendorProduct The vendor product
     * @return The vendor product update or saved
     */
    private VendorProductDto saveOrUpdateVendorProduct(final  VendorProduct vendorProduct) {
        final VendorProduct vendorProductSaved = vendorProductRepository.save(vendorProduct);
        return this.vendorProductConverter.convertToVendorProductDto(vendorProductSaved);
    }
}
