package com.garroza.repository;

import com.garroza.domain.VendorProductType;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository to retrieve the product type data from the data base.
 *
 */
@Repository
public interface VendorProductTypeRepository extends PagingAndSortingRepository<VendorProductType, Long> {

    /**
     * Retrieves a list of vendor product types. It is  paginated and it is limited according to the pageable request.
     * @param pageable the pageable request
     * @return a list of vendor product types paginated
     */
    Page<VendorProductType> findAll(Pageable pageable);

    /**
     * Retrieves a list of data product data transfer object based on a keyword. It is
     * paginated and limited according to the pageable request.
     * @param pageable the pageable request
     * @param vendorProductName string to search for
     * @param vendorName the vendor name
     * @param productTypeName the product type
     * @return a list of product data transfer objects
     */
    Page<VendorProductType> findByVendorProductNameContainingIgnoreCaseOrVendorProductVendorNameContainingIgnoreCaseOrProductTypeNameContainingIgnoreCase(
            final Pageable pageable, final String vendorProductName, final String vendorName, final String productTypeName);

    /**
     * Retrieves the product types given a product id
     * @param pageable the pageable request
     * @param vendorProductId the product id
     * @return list of product types associated to the vendor product id
     */
    Page<VendorProductType> findByVendorProductId(final Pageable pageable, final Long vendorProductId);

    /**
     * Retrieves a list of vendor product types giving a product type id
     * @param productTypeId the product type id
     * @return a list of vendor product types
     */
    List<VendorProductType> findByProductTypeId(final Long productTypeId);

    /**
     * Retrieves the vendor product type given a vendor product id and product type id
     * @param vendorProductId the vendor product id
     * @param productTypeId the product type id
     * @return the vendor product type
     */
    VendorProductType findByVendorProductIdAndProductTypeId(final Long vendorProductId, final Long productTypeId);

}
