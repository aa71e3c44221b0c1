/*
 * Creates, reads, lists, updates and deletes credit union reference records, and returns them as
 * DTOs built by the reference converter. Save and update validate the request first. They then
 * resolve the owning credit union and the reference type through repository lookups that throw
 * ProductDataBaseException when nothing is found, copy the request fields onto the entity, persist
 * it and convert the result. Reads go straight to the repository, and paged reads rewrap the
 * converted content with the caller's Pageable and the query's total count. Save, update and
 * delete run in transactions, so their lookups and their write commit together.
 */
package com.garroza.service;

import com.garroza.converter.CreditUnionReferenceConverter;
import com.garroza.domain.CreditUnion;
import com.garroza.domain.CreditUnionReference;
import com.garroza.domain.ReferenceType;
import com.garroza.dto.CreditUnionReferenceDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionReferenceRepository;
import com.garroza.repository.CreditUnionRepository;
import com.garroza.repository.ReferenceTypeRepository;
import com.garroza.request.CreditUnionReferenceRequest;

import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CreditUnionReferenceService {

    @Autowired
    private CreditUnionReferenceConverter creditUnionReferenceConverter;
    @Autowired
    private CreditUnionRepository creditUnionRepository;
    @Autowired
    private CreditUnionReferenceRepository creditUnionReferenceRepository;
    @Autowired
    private ReferenceTypeRepository referenceTypeRepository;

    /**
     * Validation runs before any lookup, so a request with missing fields fails with a "required"
     * error even when the credit union id is unknown; the credit union and the reference type are
     * then resolved in that order.
     */
    @Transactional
    public CreditUnionReferenceDto save(final long creditUnionId, final long currentUserId, final CreditUnionReferenceRequest referenceRequest) {
        validateCreditUnionReference(referenceRequest);
        // Turns the request's calendar date into a Date at midnight at the start of that day in
        // the JVM's default time zone, so the stored instant depends on the server's zone setting.
        Date expirationDate = Date.from(referenceRequest.getExpirationDate().atStartOfDay(ZoneId.systemDefault()).toInstant());
        CreditUnion creditUnion = getCreditUnionFromOptional(creditUnionId);
        CreditUnionReference creditUnionReference = new CreditUnionReference();
        creditUnionReference.setClientContactInfo(referenceRequest.getClientContactInfo());
        creditUnionReference.setClientName(referenceRequest.getClientContactInfo());
        creditUnionReference.setClientComment(referenceRequest.getClientComment());
        creditUnionReference.setExpirationDate(expirationDate);
        creditUnionReference.setCreditUnion(creditUnion);
        creditUnionReference.setCreatedByUserId(currentUserId);
        creditUnionReference.setContactInfoOp1(referenceRequest.getContactInfoOp1());
        creditUnionReference.setContactInfoOp2(referenceRequest.getContactInfoOp2());
        creditUnionReference.setContactMethodType(referenceRequest.getContactMethodType());
        // The reference type id arrives as a string; validation only rejects null or "", so a
        // non-numeric value makes Long.valueOf throw NumberFormatException rather than a
        // ProductDataBaseException.
        creditUnionReference.setReferenceType(getReferenceTypeFromOptional(Long.valueOf(referenceRequest.getReferenceTypeId())));
        // The instance returned by save is converted, so values assigned during persistence, such
        // as a generated id, appear in the DTO.
        CreditUnionReference referenceSaved = creditUnionReferenceRepository.save(creditUnionReference);
        return creditUnionReferenceConverter.convertToCreditUnionReferenceDto(referenceSaved);
    }

    /**
     * Unlike the other single-record reads, this one makes no not-found check; the repository's
     * result for the reference id and credit union id goes straight to the converter.
     */
    public CreditUnionReferenceDto getByCreditUnionRefId(final long creditUnionId, final long refId) {
        CreditUnionReference ref = creditUnionReferenceRepository.findByIdAndCreditUnionId(refId, creditUnionId);
        return creditUnionReferenceConverter.convertToCreditUnionReferenceDto(ref);
    }

    /**
     * The converted list is put into a new PageImpl with the original Pageable and the query's
     * total element count, so paging metadata matches the repository page.
     */
    public Page<CreditUnionReferenceDto> getByCreditUnionId(final Pageable pageRequest, final long creditUnionId) {
        Page<CreditUnionReference> result = creditUnionReferenceRepository.findByCreditUnionId(pageRequest, creditUnionId);
        return new PageImpl<>(
                creditUnionReferenceConverter.convertToCreditUnionReferenceDto(result.getContent()),
                pageRequest, result.getTotalElements());
    }

    @Transactional
    public CreditUnionReferenceDto deleteCreditUnionReference(final long creditUnionId, final long creditUnionReferenceId) {
        // An unknown id, or one of another credit union, throws CREDIT_UNION_REFERENCE_IS_NOT_FOUND
        // before any delete is attempted.
        CreditUnionReference ref = getCreditUnionReference(creditUnionId, creditUnionReferenceId);
        creditUnionReferenceRepository.delete(ref);
        // The DTO is built from the entity held in memory after the delete call, so the caller
        // gets the record as it was before removal.
        return creditUnionReferenceConverter.convertToCreditUnionReferenceDto(ref);
    }

    @Transactional
    public CreditUnionReferenceDto updateCreditUnionReference(final Long creditUnionId, final Long creditUnionReferenceId,
                                                              final CreditUnionReferenceRequest request) {
        // Resolving the credit union first makes an unknown credit union id fail with
        // CREDIT_UNION_IS_NOT_FOUND before the request is validated.
        return updateNonDependReference(getCreditUnionFromOptional(creditUnionId), creditUnionReferenceId, request);
    }

    /**
     * Overwrites the editable fields of an existing reference in place; the creator id and the
     * credit union link set by save are left as they were. A reference of another credit union is
     * reported as not found and is not changed.
     */
    private CreditUnionReferenceDto updateNonDependReference(final CreditUnion creditUnion, final long creditUnionReferenceId,
                                                             final CreditUnionReferenceRequest request) {
        validateCreditUnionReference(request);
        CreditUnionReference creditUnionReference = getCreditUnionReference(creditUnion.getId(), creditUnionReferenceId);
        creditUnionReference.setClientComment(request.getClientComment());
        creditUnionReference.setClientContactInfo(request.getClientContactInfo());
        creditUnionReference.setClientName(request.getClientContactInfo());
        creditUnionReference.setContactInfoOp1(request.getContactInfoOp1());
        creditUnionReference.setReferenceType(getReferenceTypeFromOptional(Long.valueOf(request.getReferenceTypeId())));
        Date expirationDate = Date.from(request.getExpirationDate().atStartOfDay(ZoneId.systemDefault()).toInstant());
        creditUnionReference.setExpirationDate(expirationDate);
        creditUnionReference.setContactInfoOp2(request.getContactInfoOp2());
        creditUnionReference.setContactMethodType(request.getContactMethodType());
        // The return value of save is not used; the DTO is built from the same instance that was
        // modified above.
        creditUnionReferenceRepository.save(creditUnionReference);
        return creditUnionReferenceConverter.convertToCreditUnionReferenceDto(creditUnionReference);
    }

    /**
     * Checks run in a fixed order and only the first failure is thrown. For example, a request
     * missing both contact info and type id gets only CREDIT_UNION_REF_CONTACT_IS_REQUIRED. Only
     * null and "" count as missing, so whitespace-only values pass.
     */
    private void validateCreditUnionReference(final CreditUnionReferenceRequest request) {
        if (request.getClientContactInfo() == null || "".equals(request.getClientContactInfo())) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_REF_CONTACT_IS_REQUIRED);
        } else if (request.getReferenceTypeId() == null || "".equals(request.getReferenceTypeId())) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_REF_TYPE_IS_REQUIRED);
        } else if (request.getExpirationDate() == null) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_EXPIRATION_DATE_IS_REQUIRED);
        } else if (request.getContactInfoOp1() == null || "".equals(request.getContactInfoOp1())) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_PROD_REF_CONTACT_OP_1_IS_REQUIRED);
        }
    }

    /**
     * Shared lookup for save and update: it unwraps the Optional or throws
     * CREDIT_UNION_IS_NOT_FOUND.
     */
    private CreditUnion getCreditUnionFromOptional(final long creditUnionId) {
        Optional<CreditUnion> optional = creditUnionRepository.findById(creditUnionId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Looks up a ReferenceType by the id given and throws CREDIT_UNION_REF_TYPE_IS_NOT_FOUND when
     * none exists.
     */
    private ReferenceType getReferenceTypeFromOptional(final long referenceTypeId) {
        Optional<ReferenceType> optional = referenceTypeRepository.findById(referenceTypeId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_REF_TYPE_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Used by update and delete; a reference that is absent, or belongs to another credit union,
     * becomes CREDIT_UNION_REFERENCE_IS_NOT_FOUND.
     */
    private CreditUnionReference getCreditUnionReference(final long creditUnionId, final long refId) {
        CreditUnionReference ref = creditUnionReferenceRepository.findByIdAndCreditUnionId(refId, creditUnionId);
        if (ref == null) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_REFERENCE_IS_NOT_FOUND);
        }
        return ref;
    }
}
