/*
 * Spring Data builds every query in this repository: methods without @Query get a query derived
 * from their names, so a property path such as VendorId or VendorNameIgnoreCase becomes a WHERE
 * condition. A Pageable argument only sets page, size and sort. The paged and list forms of
 * findByVendorId return the same rows, either one page or all of them. findByCreditUnionAndVendor
 * and findUnassignedByCreditUnionAndVendor run JPQL and split a vendor's products by whether a
 * CreditUnionProduct row links them to the given credit union. In the first, the WHERE test on
 * cup.creditUnion.id drops rows with no match, so the left join keeps only linked products.
 */
package com.garroza.repository;

import com.garroza.domain.VendorProduct;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository to retrieve the product data from the data base.
 *
 */
@Repository
public interface VendorProductRepository extends PagingAndSortingRepository<VendorProduct, Long> {

    /**
     * Retrieves a list of product data transfer objects. It is  paginated and it is limited according to the pageable request.
     * @param pageable the pageable request
     * @param vendorId the vendor id
     * @return a list of product data transfer objects paginated
     */
    Page<VendorProduct> findByVendorId(final Pageable pageable, final long vendorId);

    /**
     * Retrieves a list of product data transfer objects.
     * @param vendorId the vendor id
     * @return a list of product data transfer objects
     */
    List<VendorProduct> findByVendorId(final long vendorId);

    /**
     * Retrieves a list of data product data transfer object based on a keyword. It is
     * paginated and limited according to the pageable request.
     * @param pageable the pageable request
     * @param vendorId the vendor id
     * @param keyword string to search for
     * @return a list of product data transfer objects
     */
    Page<VendorProduct> findByVendorIdAndNameContainingIgnoreCase(final Pageable pageable, final long vendorId, final String keyword);

    /**
     * Unlike findByVendorIdAndNameContainingIgnoreCase, this compares the whole name, ignoring
     * case, instead of a substring. For keyword "router", a product named "Router" matches but one
     * named "Router Pro" does not. The Pageable is not bound to a condition, so vendorId maps to
     * VendorId and keyword maps to Name, in that order.
     */
    Page<VendorProduct> findByVendorIdAndNameIgnoreCase(final Pageable pageable, final long vendorId, final String keyword);

    /**
     * Retrieves a list of data product data transfer object based on a keyword. It is
     * paginated and limited according to the pageable request.
     * @param pageable the pageable request
     * @param keyword string to search for
     * @return a list of product data transfer objects
     */
    Page<VendorProduct> findByNameContainingIgnoreCase(final Pageable pageable, final String keyword);

    /**
     * Retrieves a list of products data transfer objects for the given vendor. It is paginated and limited according to the pageable request.
     * @param vendorName the vendor name
     * @param pageable the pageable request
     * @return a list of the product data transfer objects.
     */
    Page<VendorProduct> findByVendorNameIgnoreCase(final Pageable pageable, final String vendorName);

    /**
     * Retrieves a product given a vendor name and a product name
     * @param vendorName the vendor name
     * @param productName the product name
     * @return the product with the specific vendor name and product name
     */
    VendorProduct findByVendorNameIgnoreCaseAndNameIgnoreCase(final String vendorName, final String productName);

    /**
     * Retrieves the list of products that are assigned to a credit union and vendor
     * @param pageable the pageable request
     * @param vendorId the vendor id
     * @param creditUnionId the credit union id
     * @return the list of product assigned to a credit union and vendor
     */
    @Query("SELECT vp " +
            "FROM VendorProduct vp " +
            "LEFT JOIN CreditUnionProduct cup " +
            "ON vp.id = cup.vendorProduct.id " +
            "WHERE vp.vendor.id = :vendorId " +
            "AND cup.creditUnion.id = :creditUnionId")
    Page<VendorProduct> findByCreditUnionAndVendor(final Pageable pageable, @Param("vendorId") final long vendorId, @Param("creditUnionId") final long creditUnionId);

    /**
     * Retrieves the list of products that have not been assigned to a specific credit union and vendor
     * @param pageable the pageable request
     * @param vendorId the vendor id
     * @param creditUnionId the credit union id
     * @return a list of data transfer objects
     */
    @Query("SELECT vp FROM VendorProduct vp WHERE vp.vendor.id = :vendorId AND NOT EXISTS" +
            "(" +
            "SELECT cup " +
            "FROM CreditUnionProduct cup " +
            "WHERE vp.id = cup.vendorProduct.id " +
            "AND vp.vendor.id = :vendorId " +
            "AND cup.vendorProduct.vendor.id = :vendorId " +
            "AND cup.creditUnion.id = :creditUnionId)"
    )
    Page<VendorProduct> findUnassignedByCreditUnionAndVendor(final Pageable pageable, @Param("vendorId") final long vendorId, @Param("creditUnionId") final long creditUnionId);
}
