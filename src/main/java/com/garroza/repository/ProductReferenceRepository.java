package com.garroza.repository;

import com.garroza.domain.ProductReference;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link ProductReference} object.
 */
@Repository
public interface ProductReferenceRepository extends PagingAndSortingRepository<ProductReference, Long> {

    /**
     * Finding all not yet expired {@link ProductReference}s filtered by credit union product IDs.
     * @param pageable
     * @param today
     * @param creditUnionProdIds
     * @return A new {@link Page} instance.
     */
    @Query("SELECT rf FROM ProductReference rf WHERE rf.expirationDate >= :today AND rf.creditUnionProductId IN :creditUnionProdIds")
    Page<ProductReference> findLastExpirationReference(final Pageable pageable, @Param("today") Date today,
            @Param("creditUnionProdIds") Collection<Long> creditUnionProdIds);

    /**
     * Finding all {@link ProductReference}s filtered by credit union product IDs.
     * @param creditUnionProdIds
     * @return
     */
    @Query("SELECT rf FROM ProductReference rf WHERE rf.creditUnionProductId IN :creditUnionProdIds")
    List<ProductReference> findByCreditUnionProduct(@Param("creditUnionProdIds") Collection<Long> creditUnionProdIds);
}
