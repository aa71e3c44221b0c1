package com.garroza.repository;

import com.garroza.domain.ConnectionType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link ConnectionType} object.
 */
@Repository
public interface ConnectionTypeRepository extends PagingAndSortingRepository<ConnectionType, Long> {

    /**
     * Finding all {@link ConnectionType}s.
     * @param pageable
     * @return
     */
    Page<ConnectionType> findAll(final Pageable pageable);

    /**
     * Finding all {@link ConnectionType}s filtered by name.
     * @param pageable
     * @param name
     * @return
     */
    Page<ConnectionType> findByNameContainingIgnoreCase(final Pageable pageable, final String name);

    /**
     * Finding all {@link ConnectionType}s filtered by name strictly.
     * @param pageable
     * @param name
     * @return
     */
    Page<ConnectionType> findByNameIgnoreCase(final Pageable pageable, final String name);
}
