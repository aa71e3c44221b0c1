package com.garroza.repository;

import com.garroza.domain.CreditUnion;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link CreditUnion} object.
 */
@Repository
public interface CreditUnionRepository extends PagingAndSortingRepository<CreditUnion, Long> {

    /**
     * Finding all {@link CreditUnion}s.
     * @param pageable
     * @return
     */
    Page<CreditUnion> findAll(final Pageable pageable);

    /**
     * Finding all {@link CreditUnion}s.
     * @return
     */
    @Override
    Set<CreditUnion> findAll();

    /**
     * Finding all {@link CreditUnion}s filtered by {@link CreditUnion#getClientName() client name}.
     * @param pageable
     * @param clientName
     * @return
     */
    Page<CreditUnion> findByClientNameContainingIgnoreCase(final Pageable pageable, final String clientName);

    /**
     * Finding all {@link CreditUnion}s filtered by user ID.
     * @param pageable
     * @param userId
     * @return
     */
    Page<CreditUnion> findByUserId(final Pageable pageable, final Long userId);

    /**
     * Finding all {@link CreditUnion}s filtered by user ID and {@link CreditUnion#getClientName() client name}.
     * @param pageable
     * @param userId
     * @param clientName
     * @return
     */
    Page<CreditUnion> findByUserIdAndClientNameContaining(final Pageable pageable, final Long userId, final String clientName);

    /**
     * Finding all {@link CreditUnion}s by using a special VIEW.
     * @param pageable
     * @return
     */
    @Query(value = "SELECT * FROM v_credit_union", nativeQuery = true)
    Page<CreditUnion> findByReference(final Pageable pageable);

    /**
     * Finding all {@link CreditUnion}s by using a special VIEW filtered by a user ID.
     * @param pageable
     * @param userId
     * @return
     */
    @Query(value = "SELECT v.* FROM v_credit_union v WHERE v.user_id = :userId", nativeQuery = true)
    Page<CreditUnion> findByReferenceUserId(final Pageable pageable, final Long userId);

    /**
     * Finding all {@link CreditUnion}s by using a special VIEW filtered by a client name.
     * @param pageable
     * @param clientName
     * @return
     */
    @Query(value = "SELECT * FROM v_credit_union v WHERE UPPER(v.client_name) LIKE :clientName", nativeQuery = true)
    Page<CreditUnion> findByReferenceAndClientName(final Pageable pageable, final String clientName);

    /**
     * Finding all {@link CreditUnion}s by using a special VIEW filtered by a user ID and a client name.
     * @param pageable
     * @param userId
     * @param clientName
     * @return
     */
    @Query(value = "SELECT v.* FROM v_credit_union v WHERE v.user_id = :userId AND UPPER(v.client_name) LIKE :clientName", nativeQuery = true)
    Page<CreditUnion> findByReferenceUserIdAndClientName(final Pageable pageable, final Long userId, final String clientName);
}
