package com.garroza.repository;

import com.garroza.domain.ProductType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link ProductType} object.
 */
@Repository
public interface ProductTypeRepository extends PagingAndSortingRepository<ProductType, Long> {

    /**
     * Finding all {@link ProductType}s.
     * @param pageable
     * @return
     */
    Page<ProductType> findAll(final Pageable pageable);

    /**
     * Finding all {@link ProductType}s filtered by product type name.
     * @param pageable
     * @param productType
     * @return
     */
    Page<ProductType> findByNameContainingIgnoreCase(final Pageable pageable, @Param("name") final String productType);

    /**
     * Finding a {@link ProductType} by {@code name}.
     * @param name
     * @return
     */
    ProductType findByNameIgnoreCase(@Param("name") final String name);

    /**
     * Finding all {@link ProductType}s filtered by product type name strictly.
     * @param pageable
     * @param productType
     * @return
     */
    Page<ProductType> findByNameIgnoreCase(final Pageable pageable, final String productType);

    /**
     * Finding all {@link ProductType}s filtered by a vendor product.
     * @param pageable
     * @param vendorProdId
     * @return
     */
    @Query("SELECT pt FROM ProductType pt WHERE EXISTS (SELECT vpt FROM VendorProductType vpt WHERE vpt.productType.id = pt.id AND vpt.vendorProduct.id = :vendorProdId)")
    Page<ProductType> findByVendorProduct(final Pageable pageable, @Param("vendorProdId") final Long vendorProdId);

    /**
     * Finding all {@link ProductType}s filtered by a credit union product and vendor product.
     * @param pageable
     * @param creditUnionId
     * @param vendorProdId
     * @param vendorId
     * @return
     */
    @Query("SELECT pt FROM ProductType pt WHERE EXISTS (SELECT vpt FROM CreditUnionProductType vpt WHERE vpt.productType.id = pt.id AND " +
            "vpt.creditUnionProduct.creditUnion.id = :creditUnionId AND vpt.creditUnionProduct.vendorProduct.id = :vendorProdId AND " +
            "vpt.creditUnionProduct.vendorProduct.vendor.id = :vendorId)")
    Page<ProductType> findByCreditUnionProductAndVendorProduct(final Pageable pageable, @Param("creditUnionId") final Long creditUnionId,
            @Param("vendorProdId") final Long vendorProdId, @Param("vendorId") final Long vendorId);
}
