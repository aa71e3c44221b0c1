package com.garroza.repository;

import com.garroza.domain.Hardware;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link Hardware} object.
 */
@Repository
public interface HardwareRepository extends PagingAndSortingRepository<Hardware, Long> {

    /**
     * Paging all {@link Hardware}s.
     * @param pageable
     * @return
     */
    Page<Hardware> findAll(final Pageable pageable);

    /**
     * Finding all {@link Hardware}s filtered by {@link Hardware#getCreditUnion()} ID.
     * @param pageable
     * @param creditUnionId
     * @return
     */
    Page<Hardware> findByCreditUnionId(final Pageable pageable, final Long creditUnionId);

    /**
     * Finding all {@link Hardware}s filtered by {@link Hardware#getCreditUnion()} ID and a hardware name,
     * or by the same ID and a hardware type name.
     * @param pageable
     * @param creditUnionId
     * @param hardwareName
     * @param typeCreditUnionId
     * @param hardwareTypeName
     * @return
     */
    Page<Hardware> findByCreditUnionIdAndHardwareNameHardwareNameContainingIgnoreCaseOrCreditUnionIdAndHardwareNameHardwareTypeNameContainingIgnoreCase(final Pageable pageable,
            final Long creditUnionId, final String hardwareName, final Long typeCreditUnionId, final String hardwareTypeName);

    /**
     * Finding all {@link Hardware}s filtered by {@link Hardware#getCreditUnion()} ID and a hardware type ID.
     * @param pageable
     * @param creditUnionId
     * @param hardwareTypeId
     * @return
     */
    Page<Hardware> findByCreditUnionIdAndHardwareNameHardwareTypeId(final Pageable pageable,
            final Long creditUnionId, final Long hardwareTypeId);

    /**
     * Finding a {@link Hardware} filtered by a hardware name ID and {@link Hardware#getCreditUnion()} ID.
     * @param hardwareNameId
     * @param creditUnionId
     * @return A new {@link Hardware} instance.
     */
    Hardware findByHardwareNameIdAndCreditUnionId(final long hardwareNameId, final long creditUnionId);

    /**
     * Finding all {@link Hardware}s filtered by a hardware name ID.
     * @param hardwareNameId
     * @return A new {@link List} instance.
     */
    List<Hardware> findByHardwareNameId(final long hardwareNameId);
}
