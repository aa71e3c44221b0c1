package com.garroza.repository;

import com.garroza.domain.ReferenceType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link ReferenceType} object.
 */
@Repository
public interface ReferenceTypeRepository extends CrudRepository<ReferenceType, Long> {

    /**
     * Finding all {@link ReferenceType}s.
     * @param pageable
     * @return
     */
    Page<ReferenceType> findAll(final Pageable pageable);

    /**
     * Finding all {@link ReferenceType}s filtered by a reference type.
     * @param pageable
     * @param name
     * @return
     */
    Page<ReferenceType> findByNameContainingIgnoreCase(final Pageable pageable, final String name);

    /**
     * Finding all {@link ReferenceType}s filtered by a reference type strictly.
     * @param pageable
     * @param name
     * @return
     */
    Page<ReferenceType> findByNameIgnoreCase(final Pageable pageable, final String name);
}
