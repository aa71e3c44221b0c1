/*
 * Serves vendor product types to callers as DTOs through paged listing, paged case-insensitive
 * search, lookup by id and deletion, with each result passed through the converter. Deletion
 * removes the whole vendor product when this type is its last one. Otherwise it removes the type
 * together with the credit union product types for the same product type, and any credit union
 * product those left with no type.
 */
package com.garroza.service;

import com.garroza.converter.VendorProductTypeConverter;
import com.garroza.domain.CreditUnionProduct;
import com.garroza.domain.CreditUnionProductType;
import com.garroza.domain.VendorProduct;
import com.garroza.domain.VendorProductType;
import com.garroza.dto.VendorProductTypeDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionProductRepository;
import com.garroza.repository.CreditUnionProductTypeRepository;
import com.garroza.repository.VendorProductTypeRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VendorProductTypeService {

  private static final Logger LOGGER = LoggerFactory.getLogger(VendorProductTypeService.class);

  @Autowired
  private VendorProductTypeRepository vendorProductTypeRepository;

  @Autowired
  private CreditUnionProductTypeRepository creditUnionProductTypeRepository;

  @Autowired
  private CreditUnionProductRepository creditUnionProductRepository;

  @Autowired
  private VendorProductTypeConverter vendorProductTypeConverter;

  @Autowired
  private VendorProductService vendorProductService;

  /**
   * Only the page content is converted; the request and total element count are copied from the
   * repository page, so paging metadata is unchanged.
   */
  public Page<VendorProductTypeDto> getVendorProductTypes(final Pageable pageRequest) {
    Page<VendorProductType> result = vendorProductTypeRepository.findAll(pageRequest);

    return new PageImpl<>(
        vendorProductTypeConverter.convertToVendorProductTypeDto(result.getContent()),
        pageRequest, result.getTotalElements());
  }

  public VendorProductTypeDto getVendorProductTypeById(final Long vendorProductTypeId) {
    VendorProductType vendorProductType = getVendorProductTypeFromOptional(vendorProductTypeId);

    return vendorProductTypeConverter.convertToVendorProductTypeDto(vendorProductType);
  }

  /**
   * Opens the transaction for the whole delete, so the credit union deletions and the type
   * deletion in deleteVendorProductTypeById commit or roll back together.
   */
  @Transactional
  public VendorProductTypeDto deleteVendorProductType(final long vendorProdTypeId) {
    return deleteVendorProductTypeById(vendorProdTypeId);
  }

  /**
   * The single term is passed three times, so a row matches when its vendor product name, its
   * vendor's name or its product type name contains the term, ignoring case.
   */
  public Page<VendorProductTypeDto> searchVendorProductTypes(final Pageable pageRequest,
      final String name) {
    Page<VendorProductType> result = vendorProductTypeRepository
        .findByVendorProductNameContainingIgnoreCaseOrVendorProductVendorNameContainingIgnoreCaseOrProductTypeNameContainingIgnoreCase(
            pageRequest, name, name, name);

    return new PageImpl<>(
        vendorProductTypeConverter.convertToVendorProductTypeDto(result.getContent()),
        pageRequest, result.getTotalElements());
  }

  /**
   * Has no transaction annotation of its own and relies on the caller's; the returned DTO is built
   * from the entity loaded here, after it has been deleted.
   */
  VendorProductTypeDto deleteVendorProductTypeById(final long vendorProdTypeId) {
    LOGGER.info("Entering to deleteVendorProductType method. Vendor Product Type deleted:({})",
        vendorProdTypeId);

    VendorProductType vendorProductType = getVendorProductTypeFromOptional(vendorProdTypeId);
    VendorProduct vendorProduct = vendorProductType.getVendorProduct();
    // The count comes from the vendor product's in-memory collection before anything is removed,
    // so 1 means the type being deleted is its only one.
    if (vendorProduct.getVendorProductTypes().size() == 1) {

      LOGGER.info("Deleting vendor product from vendor product type process. ({})",
          vendorProdTypeId);

      // This is the vendor product's only type, so the whole vendor product is deleted.
      vendorProductService.deleteVendorProductById(vendorProduct.getId());
    } else {
      LOGGER.info("Deleting vendor product type. ({})", vendorProdTypeId);

      // Remove the credit union product types of this product type, and the credit union
      // products that would be left without any type.
      List<CreditUnionProductType> creditUnionProductTypeList = creditUnionProductTypeRepository
          .findByProductTypeId(
              vendorProductType.getProductType().getId());

      // Example: a credit union product with types for this product type and another keeps the
      // other type, while one whose only type is for this product type is collected for deletion.
      if (creditUnionProductTypeList.size() > 0) {
        Set<CreditUnionProduct> creditUnionProductsToDelete = new HashSet<>();
        creditUnionProductTypeList.forEach(creditUnionProductType -> {
          // Empties the type's product references so none remain attached when the type is deleted
          // below.
          creditUnionProductType.getProductReferences().clear();
          if (creditUnionProductType.getCreditUnionProduct().getCreditUnionProductTypes()
              .size() == 1) {
            creditUnionProductsToDelete.add(creditUnionProductType.getCreditUnionProduct());
          }
          // Out of its product's collection, so the cascade at flush does not keep it.
          creditUnionProductType.getCreditUnionProduct().getCreditUnionProductTypes()
              .remove(creditUnionProductType);
        });

        LOGGER.info("Deleting credit union product type associated. ({})", vendorProdTypeId);
        // Types are deleted before the collected credit union products, so no remaining type
        // points at a product removed on the next step.
        creditUnionProductTypeRepository.deleteAll(creditUnionProductTypeList);

        if (creditUnionProductsToDelete.size() > 0) {
          LOGGER.info("Deleting credit union product associated. ({})", vendorProdTypeId);
          creditUnionProductRepository.deleteAll(creditUnionProductsToDelete);
        }
      }
      // Reached whether or not credit union types were found; the vendor product itself stays
      // because it still has other types.
      vendorProduct.getVendorProductTypes().remove(vendorProductType);
      vendorProductTypeRepository.delete(vendorProductType);
    }
    return vendorProductTypeConverter.convertToVendorProductTypeDto(vendorProductType);
  }


  /**
   * Shared by reads and deletes; an absent id becomes VENDOR_PRODUCT_TYPE_IS_NOT_FOUND rather than
   * an empty result.
   */
  private VendorProductType getVendorProductTypeFromOptional(final Long vendorProductTypeId) {
    Optional<VendorProductType> optional =
        vendorProductTypeRepository.findById(vendorProductTypeId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(
          ProductDataBaseException.Type.VENDOR_PRODUCT_TYPE_IS_NOT_FOUND);
    }

    return optional.get();
  }
}
