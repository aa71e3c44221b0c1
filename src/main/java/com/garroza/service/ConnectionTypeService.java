/*
 * Reads and maintains connection types through the repository and converts results to DTOs. The
 * paged listing is cached under connectionTypes, and each create, rename and delete clears that
 * whole cache through CacheService, so the next listing reloads from the repository. Writes
 * validate the name, look the entity up by id, throwing a not-found error when absent, and save
 * through a shared helper. A delete also removes the credit union product links that point at the
 * type.
 */
package com.garroza.service;

import com.garroza.converter.ConnectionTypeConverter;
import com.garroza.domain.ConnectionType;
import com.garroza.domain.CreditUnionProductConnectionType;
import com.garroza.dto.ConnectionTypeDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.ConnectionTypeRepository;
import com.garroza.repository.CreditUnionProductConnectionTypeRepository;
import com.garroza.request.ConnectionTypeRequest;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConnectionTypeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionTypeService.class);

    @Autowired
    private ConnectionTypeConverter connectionTypeConverter;
    @Autowired
    private ConnectionTypeRepository connectionTypeRepository;
    @Autowired
    private CreditUnionProductConnectionTypeRepository creditUnionProductConnectionTypeRepository;
    @Autowired
    private CacheService cacheService;

    /**
     * The cache key is the Pageable, the only argument, so each combination of page number, size
     * and sort is stored separately until a write or the daily cleanup clears it.
     */
    @Cacheable(CacheService.CONNECTION_TYPES)
    public Page<ConnectionTypeDto> getConnectionTypes(final Pageable pageRequest) {
        LOGGER.debug("Entering to getConnectionTypes method. Page Number: {}. Page Size: {}", pageRequest.getPageNumber(), pageRequest.getPageSize());
        final Page<ConnectionType> pageResult = connectionTypeRepository.findAll(pageRequest);
        // The page is rebuilt around the converted list with the original request and the
        // repository's total, so page counts match the entity query.
        return new PageImpl<>(connectionTypeConverter.convertToConnectionTypeDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
    }

    public Page<ConnectionTypeDto> searchConnectionType(final Pageable pageRequest, final String name) {
        LOGGER.debug("Entering to searchConnectionType method. Page Number: {}. Page Size: {}. Name: {}", pageRequest.getPageNumber(), pageRequest.getPageSize(), name);
        // Matches names that contain the text in any letter case. This search is not cached and
        // reads the repository on each call.
        final Page<ConnectionType> result = connectionTypeRepository.findByNameContainingIgnoreCase(pageRequest, name);
        return new PageImpl<>(connectionTypeConverter.convertToConnectionTypeDto(result.getContent()), pageRequest, result.getTotalElements());
    }

    /**
     * Not cached, unlike the paged overload; an unknown id throws CONNECTION_TYPE_IS_NOT_FOUND.
     */
    public ConnectionTypeDto getConnectionTypes(final long id) {
        final ConnectionType connectionType = getConnectionTypeFromOptional(id);
       return connectionTypeConverter.convertToConnectionTypeDto(connectionType);
    }

    @Transactional
    public ConnectionTypeDto updateConnectionTypes(final Long connectionTypeId, final ConnectionTypeRequest request) {
        // Validation runs before the cache is cleared, so a rejected request leaves cached pages
        // in place. The not-found lookup comes after the clear.
        validateName(request, connectionTypeId);
        cacheService.clearCacheByName(CacheService.CONNECTION_TYPES);
        return saveOrUpdateConnectionType(getConnectionTypeFromOptional(connectionTypeId), request.getName());
    }

    @Transactional
    public ConnectionTypeDto saveConnectionTypes(final ConnectionTypeRequest request) {
        validateName(request, null);
        cacheService.clearCacheByName(CacheService.CONNECTION_TYPES);
        return saveOrUpdateConnectionType(new ConnectionType(), request.getName());
    }

    @Transactional
    public ConnectionTypeDto deleteConnectionType(final Long connectionTypeId) {
        // Link rows that reference this id are removed before the type itself. If the id is
        // unknown, the lookup below throws an unchecked exception and the transaction rolls back
        // these deletions.
        final List<CreditUnionProductConnectionType> creditUnionProductConnectionTypes = creditUnionProductConnectionTypeRepository.findByConnectionTypeId(connectionTypeId);
        if (creditUnionProductConnectionTypes.size() > 0) {
            creditUnionProductConnectionTypeRepository.deleteAll(creditUnionProductConnectionTypes);
        }
        final ConnectionType connectionTypeToDelete = getConnectionTypeFromOptional(connectionTypeId);
        connectionTypeRepository.delete(connectionTypeToDelete);
        cacheService.clearCacheByName(CacheService.CONNECTION_TYPES);
        // The DTO is built from the in-memory entity after the delete, so it reports the values
        // the row had.
        return connectionTypeConverter.convertToConnectionTypeDto(connectionTypeToDelete);
    }

    private void validateName(final ConnectionTypeRequest request, final Long connectionTypeId) {

        // A null request, a null name and a name made only of whitespace are all rejected. The
        // duplicate check fetches at most one row and ignores letter case, so "Fiber" blocks
        // "fiber". On update, the row being renamed does not count as a match.
        if (request == null || request.getName() == null || "".equals(request.getName().trim())) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CONNECTION_TYPE_NAME_IS_REQUIRED);
        }
        final Page<ConnectionType> result = connectionTypeRepository.findByNameIgnoreCase(PageRequest.of(0, 1), request.getName());
        if (result.getContent().size() > 0 && !result.getContent().get(0).getId().equals(connectionTypeId)) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CONNECTION_TYPE_ALREADY_EXISTS);
        }
    }

    private ConnectionType getConnectionTypeFromOptional(final Long connectionTypeId) {
        final Optional<ConnectionType> optional = connectionTypeRepository.findById(connectionTypeId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CONNECTION_TYPE_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Serves both insert and update: a new ConnectionType has no id and receives one on save,
     * while a loaded one is updated. The DTO is built from the instance that save returns.
     */
    private ConnectionTypeDto saveOrUpdateConnectionType(final ConnectionType connectionType, final String name) {
        connectionType.setName(name);
        final ConnectionType connectionTypeSaved = connectionTypeRepository.save(connectionType);
        return connectionTypeConverter.convertToConnectionTypeDto(connectionTypeSaved);
    }
}
