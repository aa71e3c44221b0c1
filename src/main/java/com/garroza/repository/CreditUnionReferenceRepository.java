package com.garroza.repository;

import com.garroza.domain.CreditUnionReference;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link CreditUnionReference} object.
 */
@Repository
public interface CreditUnionReferenceRepository extends PagingAndSortingRepository<CreditUnionReference, Long> {

    /**
     * Finding and paging all {@link CreditUnionReference}s filtered by a credit union ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<CreditUnionReference> findByCreditUnionId(final Pageable pageable, final long creditUnionId);

    /**
     * Finding a {@link CreditUnionReference} filtered by its ID and {@link CreditUnionReference#getCreditUnion()}.
     * @param id
     * @param creditUnionId
     * @return A new {@link CreditUnionReference} instance.
     */
    CreditUnionReference findByIdAndCreditUnionId(final long id, final long creditUnionId);

    /**
     * Finding all {@link CreditUnionReference}s filtered by a reference type ID.
     * @param referenceTypeId
     * @return
     */
    List<CreditUnionReference> findByReferenceTypeId(final long referenceTypeId);
}
