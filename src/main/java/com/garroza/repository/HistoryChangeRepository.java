package com.garroza.repository;

import com.garroza.domain.HistoryChange;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link HistoryChange} object.
 */
@Repository
public interface HistoryChangeRepository extends PagingAndSortingRepository<HistoryChange, Long> {

    /**
     * Finding all {@link HistoryChange}s.
     * @param pageable
     * @return
     */
    Page<HistoryChange> findAll(final Pageable pageable);
}
