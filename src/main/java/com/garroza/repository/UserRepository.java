package com.garroza.repository;

import com.garroza.domain.User;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link User} object.
 */
@Repository
public interface UserRepository extends PagingAndSortingRepository<User, Long> {

    /**
     * Getting a project user by username, ignoring case.
     * @param username
     * @return A new {@link User} instance.
     */
    User findByUsernameIgnoreCase(final String username);

    /**
     * Finding and paging all {@link User}s filtered by a user type ID.
     * @param pageable
     * @param userTypeId
     * @return
     */
    Page<User> findByUserTypeId(final Pageable pageable, Long userTypeId);

    /**
     * Finding all {@link User}s with pagination.
     * @param pageable
     * @return
     */
    Page<User> findAll(final Pageable pageable);

    /**
     * Filtering all {@link User}s by first name or email.
     * @param pageable
     * @param firstName
     * @param email
     * @return
     */
    Page<User> findByFirstNameContainingIgnoreCaseOrEmailContainingIgnoreCase(final Pageable pageable, final String firstName, final String email);
}
