package com.garroza.repository;

import com.garroza.domain.CreditUnionProductType;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link CreditUnionProductType} object.
 */
@Repository
public interface CreditUnionProductTypeRepository extends CrudRepository<CreditUnionProductType, Long> {

    /**
     * Finding a {@link CreditUnionProductType} row by a product type ID and credit union product ID.
     * @param productTypeId
     * @param creditUnionProductId
     * @return
     */
    CreditUnionProductType findByProductTypeIdAndCreditUnionProductId(final long productTypeId, final long creditUnionProductId);

    /**
     * Finding and paging all {@link CreditUnionProductType} rows filtered by credit union ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<CreditUnionProductType> findByCreditUnionProductCreditUnionId(final Pageable pageable, final long creditUnionId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID, a vendor product ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProductType> findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductIdAndProductTypeIdAndProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID, a vendor product ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProductType> findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductIdAndProductTypeId(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID and a vendor ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @return
     */
    Page<CreditUnionProductType> findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorId(
        final Pageable pageable, final Long creditUnionId, final Long vendorId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID and a vendor ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @return
     */
    Page<CreditUnionProductType> findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorIdAndProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID and a vendor product ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @return
     */
    Page<CreditUnionProductType> findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductId(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID, a vendor ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProductType> findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorIdAndProductTypeIdAndProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID, a vendor ID and a product type ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorId
     * @param productTypeId
     * @return
     */
    Page<CreditUnionProductType> findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorIdAndProductTypeId(
        final Pageable pageable, final Long creditUnionId, final Long vendorId, final Long productTypeId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID and a vendor product ID.
     * @param pageable
     * @param creditUnionId
     * @param vendorProductId
     * @return
     */
    Page<CreditUnionProductType> findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductIdAndProductReferencesIsNotNull(
        final Pageable pageable, final Long creditUnionId, final Long vendorProductId);

    /**
     * Finding and paging a {@link CreditUnionProductType} filtered by credit union ID and product type ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<CreditUnionProductType> findByCreditUnionProductCreditUnionIdAndProductTypeId(final Pageable pageable,
            final long creditUnionId, final long productTypeId);

    /**
     * Finding and paging a {@link CreditUnionProductType} filtered by a credit union ID and product type ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<CreditUnionProductType> findDistinctByCreditUnionProductCreditUnionIdAndProductTypeIdAndProductReferencesIsNotNull(
            final Pageable pageable, final long creditUnionId, final long productTypeId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by a credit union ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<CreditUnionProductType> findDistinctByCreditUnionProductCreditUnionIdAndProductReferencesIsNotNull(
            final Pageable pageable, final long creditUnionId);

    /**
     * Finding all {@link CreditUnionProductType}s filtered by {@link CreditUnionProductType#getProductType()} ID.
     * @param productTypeId
     * @return
     */
    List<CreditUnionProductType> findByProductTypeId(final long productTypeId);
}
