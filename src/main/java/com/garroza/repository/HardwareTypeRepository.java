package com.garroza.repository;

import com.garroza.domain.HardwareType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link HardwareType} object.
 */
@Repository
public interface HardwareTypeRepository extends PagingAndSortingRepository<HardwareType, Long> {

    /**
     * Paging all {@link HardwareType}s.
     * @param pageable
     * @return
     */
    Page<HardwareType> findAll(final Pageable pageable);

    /**
     * Finding all {@link HardwareType}s filtered by name.
     * @param pageable
     * @param name
     * @return
     */
    Page<HardwareType> findByNameContainingIgnoreCase(final Pageable pageable, final String name);

    /**
     * Finding all {@link HardwareType}s filtered by name strictly.
     * @param pageable
     * @param name
     * @return
     */
    Page<HardwareType> findByNameIgnoreCase(final Pageable pageable, final String name);
}
