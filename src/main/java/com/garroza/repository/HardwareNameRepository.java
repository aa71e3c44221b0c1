package com.garroza.repository;

import com.garroza.domain.HardwareName;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link HardwareName} object.
 */
@Repository
public interface HardwareNameRepository extends PagingAndSortingRepository<HardwareName, Long> {

    /**
     * Paging all {@link HardwareName}s.
     * @param pageable
     * @return A new {@link Page} instance with all {@link HardwareName}s.
     */
    Page<HardwareName> findAll(final Pageable pageable);

    /**
     * Finding all {@link HardwareName}s filtered by a hardware type ID.
     * @param pageable
     * @param hardwareTypeId
     * @return A new {@link Page} instance with all {@link HardwareName}s filtered by a hardware type ID.
     */
    Page<HardwareName> findByHardwareTypeId(final Pageable pageable, final Long hardwareTypeId);

    /**
     * Finding all {@link HardwareName}s filtered by a hardware name.
     * @param pageable
     * @param hardwareName
     * @return
     */
    Page<HardwareName> findByHardwareNameContainingIgnoreCase(final Pageable pageable, final String hardwareName);

    /**
     * Finding all {@link HardwareName}s filtered by a hardware name strictly.
     * @param pageable
     * @param hardwareName
     * @return
     */
    Page<HardwareName> findByHardwareNameIgnoreCase(final Pageable pageable, final String hardwareName);

    /**
     * Finding all {@link HardwareName}s filtered by a hardware type ID.
     * @param hardwareTypeId
     * @return A new {@link List} instance with all {@link HardwareName}s filtered by a hardware type ID.
     */
    List<HardwareName> findByHardwareTypeId(final Long hardwareTypeId);
}
