package com.garroza.repository;

import com.garroza.domain.Vendor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository to retrieve the vendor data from the database
 *
 */
@Repository
public interface VendorRepository extends PagingAndSortingRepository<Vendor, Long> {

    /**
     * Retrieves a list of vendors
     * @param pageable the pageable request
     * @return list of vendors
     */
    Page<Vendor> findAll(final Pageable pageable);

    /**
     * Retrieves the vendor given a vendor name
     * @param name the vendor name
     * @return the vendor with the given name
     */
    Vendor findByNameIgnoreCase(String name);

    /**
     * Retrieves a list of vendors given a credit union id and a product name pattern
     * @param pageable the pageable request
     * @param productName the product name pattern
     * @param creditUnionId the credit union id
     * @return a list of data transfer vendors
     */
    @Query("SELECT v " +
            "FROM Vendor v " +
            "WHERE EXISTS (SELECT vp FROM CreditUnionProduct vp " +
            "WHERE v.id = vp.vendorProduct.vendor.id " +
            "AND vp.creditUnion.id = :creditUnionId " +
            "AND UPPER(vp.vendorProduct.name) LIKE UPPER(:name))")
    Page<Vendor> findByProductAndUnion(final Pageable pageable, @Param("name") final String productName, @Param("creditUnionId") final Long creditUnionId);

    /**
     * Retrieves a list of vendors given a credit union id
     * @param pageable the pageable request
     * @param creditUnionId the credit union id
     * @return a list of data transfer vendor objects
     */
    @Query("SELECT v FROM Vendor v WHERE EXISTS (SELECT vp FROM CreditUnionProduct vp WHERE v.id = vp.vendorProduct.vendor.id AND vp.creditUnion.id = :creditUnionId)")
    Page<Vendor> findByCreditUnion(final Pageable pageable, @Param("creditUnionId")  final Long creditUnionId);

    /**
     * Retrieves a list of vendors that are not assigned to a credit union
     * @param pageable the pageable request
     * @param creditUnionId the credit union id
     * @return the list of vendors not assigned to a credit union
     */
    @Query(value = "SELECT * FROM vendor v WHERE v.id IN (SELECT vp.vendor_id FROM vendor_product vp WHERE NOT EXISTS " +
            "(SELECT * FROM credit_union_product cup WHERE vp.id = cup.vendor_product_id AND cup.credit_union_id = :creditUnionId))", nativeQuery = true)
    Page<Vendor> findUnassignedVendorByCreditUnion(final Pageable pageable, @Param("creditUnionId") final Long creditUnionId);
}
