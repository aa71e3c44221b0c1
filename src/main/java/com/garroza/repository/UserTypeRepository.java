package com.garroza.repository;

import com.garroza.domain.UserType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository to get the user type data from the database
 *
 */
@Repository
public interface UserTypeRepository extends PagingAndSortingRepository<UserType, Long> {

    /**
     * Retrieves a list of all the user types in the database
     * @param pageable the pageable request
     * @return a page with the user type data transfer objects
     */
    Page<UserType> findAll(final Pageable pageable);
}
