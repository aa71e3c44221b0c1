package com.garroza.repository;

import com.garroza.domain.CreditUnionProductConnectionType;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * It is a repository that contains all methods related with {@link CreditUnionProductConnectionType} object.
 */
@Repository
public interface CreditUnionProductConnectionTypeRepository
        extends CrudRepository<CreditUnionProductConnectionType, Long> {

    /**
     * Finding all {@link CreditUnionProductConnectionType}s filtered by a connection type ID.
     * @param connectionTypeId
     * @return
     */
    List<CreditUnionProductConnectionType> findByConnectionTypeId(final Long connectionTypeId);
}
