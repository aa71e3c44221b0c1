package com.garroza.repository;

import com.garroza.domain.CreditUnionProduct;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link CreditUnionProduct} object.
 */
@Repository
public interface CreditUnionProductRepository extends PagingAndSortingRepository<CreditUnionProduct, Long> {

    /**
     * Finding all {@link CreditUnionProduct}s.
     * @param pageable
     * @return
     */
    Page<CreditUnionProduct> findAll(final Pageable pageable);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by {@link CreditUnionProduct#getCreditUnion()} ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<CreditUnionProduct> findByCreditUnionId(final Pageable pageable, final Long creditUnionId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID and a vendor ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @return
     */
    Page<CreditUnionProduct> findByCreditUnionIdAndVendorProductVendorId(final Pageable pageable,
        final Long creditUnionId, final Long vendorId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProduct> findDistinctByCreditUnionIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeId(
        final Pageable pageable, final Long creditUnionId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProduct}s with product references filtered by a credit union ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProduct> findDistinctByCreditUnionIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeIdAndCreditUnionProductTypesProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID, a vendor product ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProduct> findByCreditUnionIdAndVendorProductIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeId(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProduct}s with product references filtered by a credit union ID, a vendor product ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProduct> findDistinctByCreditUnionIdAndVendorProductIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeIdAndCreditUnionProductTypesProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID, a vendor ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProduct> findByCreditUnionIdAndVendorProductVendorIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeId(
        final Pageable pageable, final Long creditUnionId, final Long vendorId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID and a vendor ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProduct> findDistinctByCreditUnionIdAndVendorProductVendorIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductTypeIdAndCreditUnionProductTypesProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID and a vendor ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @return
     */
    Page<CreditUnionProduct> findDistinctByCreditUnionIdAndVendorProductVendorIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID and a vendor product ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @return
     */
    Page<CreditUnionProduct> findByCreditUnionIdAndVendorProductId(final Pageable pageable, final Long creditUnionId,
        final Long vendorProductId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a credit union ID and a vendor product ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @return
     */
    Page<CreditUnionProduct> findDistinctByCreditUnionIdAndVendorProductIdAndCreditUnionProductTypesIsNotNullAndCreditUnionProductTypesProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId);

    /**
     * Finding and paging all {@link CreditUnionProduct}s filtered by a vendor product ID.
     * @param pageable
     * @param vendorProductId
     * @return
     */
    Page<CreditUnionProduct> findByVendorProductId(final Pageable pageable, final Long vendorProductId);

    /**
     * Finding all {@link CreditUnionProduct}s filtered by a vendor product ID.
     * @param vendorProductId
     * @return
     */
    List<CreditUnionProduct> findByVendorProductId(final Long vendorProductId);

    /**
     * Searching all {@link CreditUnionProduct}s by all conditions such as: product, connection type, product type, credit union, etc.
     * @param pageable It is page information.
     * @param creditUnionId The {@link CreditUnionProduct#getCreditUnion() credit union ID}.
     * @param name The string to looking for.
     * @return
     */
    @Query("SELECT vp FROM CreditUnionProduct vp WHERE vp.creditUnion.id = :creditUnionId AND (vp.vendorProduct.vendor.name LIKE :name OR " +
            "vp.vendorProduct.name LIKE :name OR vp.id IN (SELECT pt.creditUnionProduct.id FROM CreditUnionProductType pt WHERE pt.productType.name LIKE :name) OR " +
            "vp.id IN (SELECT cup.creditUnionProduct.id FROM CreditUnionProductConnectionType cup WHERE cup.connectionType.name LIKE :name))")
    Page<CreditUnionProduct> searchVendorProductByName(final Pageable pageable, @Param("creditUnionId") final Long creditUnionId,
            @Param("name") final String name);
}
