/*
 * Manages reference types: paged listing, name search, lookup by id, creation, renaming and
 * deletion. Create and rename share validateName, which requires a non-blank name that no other
 * type already uses, ignoring case. Both then persist through saveOrUpdateReferenceType, which
 * clears the "referenceTypes" cache. Deleting a type first deletes every credit union reference
 * that points to it, then the type itself.
 */
package com.garroza.service;

import com.garroza.converter.ReferenceTypeConverter;
import com.garroza.domain.CreditUnionReference;
import com.garroza.domain.ReferenceType;
import com.garroza.dto.ReferenceTypeDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.exception.ProductDataBaseException.Type;
import com.garroza.repository.CreditUnionReferenceRepository;
import com.garroza.repository.ReferenceTypeRepository;
import com.garroza.request.ReferenceTypeRequest;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReferenceTypeService {

    @Autowired
    private ReferenceTypeRepository referenceTypeRepository;

    @Autowired
    private CreditUnionReferenceRepository creditUnionReferenceRepository;

    @Autowired
    private CacheService cacheService;

    @Autowired
    private ReferenceTypeConverter referenceTypeConverter;

    /**
     * The listing is cached per Pageable under "referenceTypes". Writes clear that cache so that
     * later calls reload from the repository.
     */
    @Cacheable(value = CacheService.REFERENCE_TYPES)
    public Page<ReferenceTypeDto> getReferenceType(final Pageable pageRequest) {
        final Page<ReferenceType> pageResult = referenceTypeRepository.findAll(pageRequest);
        cacheService.clearCacheByName(CacheService.REFERENCE_TYPES);
        return new PageImpl<>(referenceTypeConverter.convertToReferenceTypeDto(pageResult.getContent()), pageRequest,
                pageResult.getTotalElements());
    }

    /**
     * Matches the text anywhere in the name, ignoring case. Results are not cached.
     */
    public Page<ReferenceTypeDto> searchReferenceType(final Pageable pageRequest, final String name) {
        final Page<ReferenceType> result = referenceTypeRepository.findByNameContainingIgnoreCase(pageRequest, name);
        return new PageImpl<>(referenceTypeConverter.convertToReferenceTypeDto(result.getContent()), pageRequest,
                result.getTotalElements());
    }

    /**
     * An unknown id raises CREDIT_UNION_REF_TYPE_IS_NOT_FOUND, the same error the private lookup
     * below uses.
     */
    public ReferenceTypeDto getReferenceTypeById(final long referenceTypeId) {
        final Optional<ReferenceType> optional = referenceTypeRepository.findById(referenceTypeId);
        if (optional.isPresent()) {
            final ReferenceType referenceType = optional.get();
            return referenceTypeConverter.convertToReferenceTypeDto(referenceType);
        }
        throw new ProductDataBaseException(Type.CREDIT_UNION_REF_TYPE_IS_NOT_FOUND);
    }

    /**
     * The new name comes from the request's referenceType field. Validation runs before the
     * lookup, so a blank or duplicate name is rejected even when the id does not exist.
     */
    @Transactional
    public ReferenceTypeDto updateReferenceType(final Long referenceTypeId, final ReferenceTypeRequest request) {
        validateName(request, referenceTypeId);
        ReferenceType referenceTypeToUpdate = getReferenceTypeFromOptional(referenceTypeId);
        referenceTypeToUpdate.setName(request.getReferenceType());
        cacheService.clearCacheByName(CacheService.REFERENCE_TYPES);
        return saveOrUpdateReferenceType(referenceTypeToUpdate);
    }

    /**
     * Dependent credit union references are deleted before the type, so none is left pointing at
     * the removed type. The type is looked up only after that. If it is missing, the thrown
     * unchecked exception marks the transaction for rollback by Spring's default, which undoes the
     * reference deletions.
     */
    @Transactional
    public ReferenceTypeDto deleteReferenceType(final Long referenceTypeId) {
        List<CreditUnionReference> creditUnionReferences = creditUnionReferenceRepository.findByReferenceTypeId(referenceTypeId);
        if (creditUnionReferences.size() > 0) {
            creditUnionReferenceRepository.deleteAll(creditUnionReferences);
        }
        ReferenceType referenceTypeToDelete = getReferenceTypeFromOptional(referenceTypeId);
        referenceTypeRepository.delete(referenceTypeToDelete);
        cacheService.clearCacheByName(CacheService.REFERENCE_TYPES);
        return referenceTypeConverter.convertToReferenceTypeDto(referenceTypeToDelete);
    }

    /**
     * Builds a new type that holds only the name. The DTO comes from that entity after it is
     * saved.
     */
    @Transactional
    public ReferenceTypeDto saveReferenceType(final ReferenceTypeRequest request) {
        validateName(request, null);
        ReferenceType referenceTypeToSave = new ReferenceType();
        referenceTypeToSave.setName(request.getReferenceType());
        return saveOrUpdateReferenceType(referenceTypeToSave);
    }

    private ReferenceType getReferenceTypeFromOptional(final Long referenceTypeId) {
        final Optional<ReferenceType> optional = referenceTypeRepository.findById(referenceTypeId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(Type.CREDIT_UNION_REF_TYPE_IS_NOT_FOUND);
        }
        return optional.get();
    }

    private void validateName(final ReferenceTypeRequest request, final Long referenceTypeId) {
        if (request == null || request.getReferenceType() == null || "".equals(request.getReferenceType().trim())) {
            throw new ProductDataBaseException(Type.REFERENCE_TYPE_IS_REQUIRED);
        }
        // A one-row page is enough to detect a taken name, and the comparison ignores case.
        Page<ReferenceType> result = referenceTypeRepository.findByNameIgnoreCase(PageRequest.of(0, 1), request.getReferenceType());
        if (result.getContent().size() > 0 && !result.getContent().get(0).getId().equals(referenceTypeId)) {
            throw new ProductDataBaseException(Type.REFERENCE_ALREADY_EXISTS);
        }
    }

    /**
     * Called by both create and rename. Clearing the cache here is what lets the cached listing
     * pick up the change.
     */
    private ReferenceTypeDto saveOrUpdateReferenceType(final ReferenceType referenceType) {
        referenceTypeRepository.save(referenceType);
        cacheService.clearCacheByName(CacheService.REFERENCE_TYPES);
        return referenceTypeConverter.convertToReferenceTypeDto(referenceType);
    }

}
