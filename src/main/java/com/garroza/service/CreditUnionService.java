/*
 * Lists, searches and fetches credit unions and returns them as DTOs. searchCreditUnions picks one
 * repository query from the mix of name, user and reference filters, then converts the page. When
 * conversion returns fewer DTOs than there were entities, it fetches further pages, removes
 * duplicates and cuts the list to the page size. Single fetches throw ProductDataBaseException
 * when the id is unknown, and one variant also attaches the credit union's converted references.
 */
package com.garroza.service;

import com.garroza.converter.CreditUnionConverter;
import com.garroza.converter.CreditUnionReferenceConverter;
import com.garroza.domain.CreditUnion;
import com.garroza.domain.ProductReference;
import com.garroza.dto.CreditUnionDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionRepository;
import com.garroza.repository.ProductReferenceRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CreditUnionService {
    @Autowired
    private CreditUnionRepository creditUnionRepository;
    @Autowired
    private CreditUnionConverter creditUnionConverter;
    @Autowired
    private ProductReferenceRepository productReferenceRepository;
    @Autowired
    private CreditUnionReferenceConverter creditUnionReferenceConverter;

    /**
     * Unfiltered paging: the converted content is rewrapped with the caller's Pageable and the
     * repository's total count.
     */
    public Page<CreditUnionDto> getCreditUnions(final Pageable pageRequest) {
        Page<CreditUnion> pageResult = creditUnionRepository.findAll(pageRequest);
        return new PageImpl<>(creditUnionConverter.convertToCreditUnionDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
    }

    public Page<CreditUnionDto> searchCreditUnions(final Pageable pageRequest, final String clientName, final String userId,
                                                   final boolean onlyWithReference) {
        // Empty strings mean "no filter" for clientName and userId; see
        // createCreditUnionPageResult for the query chosen in each case.
        Page<CreditUnion> result = createCreditUnionPageResult(pageRequest, clientName, userId, onlyWithReference);
        List<CreditUnionDto> creditUnions = creditUnionConverter.convertToCreditUnionDto(result.getContent());
        // A converted list shorter than the entity list triggers the refill path. The total
        // element count stays the one from the first query, whatever the refill finds.
        if (result.getContent().size() > creditUnions.size()) {
            List<CreditUnionDto> filter = fillAndRemoveDuplicateCreditUnion(pageRequest, clientName, userId, onlyWithReference, creditUnions, result.getTotalPages());
            return new PageImpl<>(filter, pageRequest, result.getTotalElements());
        }
        return new PageImpl<>(creditUnions, pageRequest, result.getTotalElements());
    }

    public CreditUnionDto getCreditUnionById(final long id) {
        CreditUnion creditUnion = getCreditUnionFromOptional(id);
        return creditUnionConverter.convertToCreditUnionDto(creditUnion);
    }

    /**
     * Same as getCreditUnionById, but it also converts the entity's credit union references and
     * sets them as the DTO's non-depend references.
     */
    public CreditUnionDto getCreditUnionByIdWithNonDependRef(final long id) {
        CreditUnion creditUnion = getCreditUnionFromOptional(id);
        CreditUnionDto creditUnionDto = creditUnionConverter.convertToCreditUnionDto(creditUnion);
        creditUnionDto
                .setNonDependReferences(creditUnionReferenceConverter.convertToCreditUnionReferenceDto(creditUnion.getCreditUnionReferences()));
        return creditUnionDto;
    }

    /**
     * Keeps a credit union if it has at least one product reference found by
     * findLastExpirationReference for the current time, or any credit union reference of its own.
     * The page total becomes the number of items kept.
     */
    @Deprecated
    private Page<CreditUnionDto> processSearchOnlyWithRef(final Pageable pageRequest, final Page<CreditUnion> result) {
        List<CreditUnion> creditUnions;
        if (result.getTotalElements() > 0) {
            creditUnions = result.getContent().stream()
                    .filter(item -> {
                        long totalReferences = 0;
                        Collection<Long> creditUnionProdIds = item.getCreditUnionProducts().stream()
                                .map(cup -> cup.getId()).collect(Collectors.toList());
                        if (creditUnionProdIds.size() > 0) {
                            // A one-element page sorted by expirationDate ascending is enough,
                            // because only the query's total element count is read.
                            Pageable pageable = PageRequest.of(0, 1, Sort.by(Sort.Direction.ASC, "expirationDate"));
                            Page<ProductReference> references = productReferenceRepository
                                    .findLastExpirationReference(pageable, new Date(), creditUnionProdIds);
                            totalReferences += references.getTotalElements();
                        }
                        totalReferences += item.getCreditUnionReferences().size();
                        return totalReferences > 0;
                    }).collect(Collectors.toList());
        } else {
            // The raw EMPTY_LIST skips filtering when the source page has no elements.
            creditUnions = Collections.EMPTY_LIST;
        }
        return new PageImpl<>(creditUnionConverter.convertToCreditUnionDto(creditUnions), pageRequest, creditUnions.size());
    }

    private CreditUnion getCreditUnionFromOptional(final Long creditUnionId) {
        Optional<CreditUnion> optional = creditUnionRepository.findById(creditUnionId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Chooses one of eight queries from three switches: clientName non-empty, userId non-empty,
     * and onlyWithReference. Only "" disables a filter; a null clientName or userId counts as
     * present and reaches toUpperCase or Long.valueOf.
     */
    private Page<CreditUnion> createCreditUnionPageResult(final Pageable pageRequest, final String clientName, final String userId,
                                                          final boolean onlyWithReference) {
        Page<CreditUnion> result;
        if (!"".equals(clientName) && !"".equals(userId)) {
            if (onlyWithReference) {
                // Reference-based name queries get an upper-cased pattern wrapped in % wildcards;
                // for example, "bank" becomes "%BANK%".
                String clientParam = '%' + clientName.toUpperCase() + '%';
                result = creditUnionRepository.findByReferenceUserIdAndClientName(pageRequest, Long.valueOf(userId), clientParam);
            } else {
                // The non-reference variants pass the raw name and rely on the repository method's
                // Containing match instead.
                result = creditUnionRepository.findByUserIdAndClientNameContaining(pageRequest, Long.valueOf(userId), clientName);
            }
        } else if (!"".equals(clientName)) {
            if (onlyWithReference) {
                String clientParam = '%' + clientName.toUpperCase() + '%';
                result = creditUnionRepository.findByReferenceAndClientName(pageRequest, clientParam);
            } else {
                result = creditUnionRepository.findByClientNameContainingIgnoreCase(pageRequest, clientName);
            }
        } else if (!"".equals(userId)) {
            if (onlyWithReference) {
                result = creditUnionRepository.findByReferenceUserId(pageRequest, Long.valueOf(userId));
            } else {
                result = creditUnionRepository.findByUserId(pageRequest, Long.valueOf(userId));
            }
        } else if (onlyWithReference) {
            result = creditUnionRepository.findByReference(pageRequest);
        } else {
            result = creditUnionRepository.findAll(pageRequest);
        }
        return result;
    }

    /**
     * Delegates to CreditUnion.getColumnName, passing the argument through unchanged.
     */
    public String getColumnNameByAttributeName(final String attributeName) {
        return CreditUnion.getColumnName(attributeName);
    }

    /**
     * Refills a short page of DTOs. Starting from the converted requested page, it fetches the same
     * query at the page indexes after it with the original size and sort, appends each converted
     * page, and removes duplicates by DTO equality. It stops once the list reaches the page size
     * or the index reaches totalPages, then returns at most pageSize items.
     */
    private List<CreditUnionDto> fillAndRemoveDuplicateCreditUnion(final Pageable pageRequest, final String clientName,
                                                                   final String userId, final boolean onlyWithReference,
                                                                   final List<CreditUnionDto> creditUnions, final long totalPages) {
        List<CreditUnionDto> creditUnionDtoSet = new LinkedList<>(creditUnions);
        int page = pageRequest.getPageNumber();
        // Because page is incremented before the query, the first extra fetch is the page after
        // the one the caller asked for.
        while (pageRequest.getPageSize() > creditUnionDtoSet.size() && page < totalPages) {
            page++;
            Page<CreditUnion> nextResult = createCreditUnionPageResult(
                    PageRequest.of(page, pageRequest.getPageSize(), pageRequest.getSort()),
                    clientName, userId, onlyWithReference
            );
            creditUnionDtoSet.addAll(creditUnionConverter.convertToCreditUnionDto(nextResult.getContent()));
            // distinct keeps the first occurrence of each DTO as decided by CreditUnionDto.equals,
            // so order follows the first time each item was seen.
            creditUnionDtoSet = creditUnionDtoSet.stream().distinct().collect(Collectors.toList());
        }
        List<CreditUnionDto> temp = new ArrayList<>(creditUnionDtoSet);
        // Extra items from the last fetched page are dropped. For example, with a page size of 10,
        // 8 unique items, then 5 more, 13 are cut to the first 10.
        if (temp.size() > pageRequest.getPageSize()) {
           return temp.subList(0, pageRequest.getPageSize());
        }
        return temp;
    }
}
