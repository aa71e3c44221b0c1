/*
 * Lists and searches the product types attached to one credit union's products, as pages of DTOs.
 * A search chooses one repository query from the filters that are set and converts the entities.
 * When the converter returns fewer DTOs than there were entities, it pulls further pages of the
 * same query to fill the page and drops repeats. Hibernate and invalid-data-access failures are
 * logged and rethrown as SEARCH_ERROR_QUERY.
 */
package com.garroza.service;

import com.garroza.converter.CreditUnionProductTypeConverter;
import com.garroza.domain.CreditUnionProductType;
import com.garroza.dto.CreditUnionProductTypeDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionProductTypeRepository;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class CreditUnionProductTypeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreditUnionProductTypeService.class);

    @Autowired
    CreditUnionProductTypeRepository creditUnionProductTypeRepository;
    @Autowired
    CreditUnionProductTypeConverter creditUnionProductTypeConverter;

    /**
     * Unfiltered listing for one credit union, with no deduplication or refill.
     */
    public Page<CreditUnionProductTypeDto> getCreditUnionProductType(final Pageable pageRequest, final long creditUnionId) {
        final Page<CreditUnionProductType> result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionId(pageRequest, creditUnionId);
        return new PageImpl<>(creditUnionProductTypeConverter.convertToCreditUnionProductTypeDto(result.getContent()), pageRequest, result.getTotalElements());
    }

    /**
     * An empty string means a filter is unset, and the id strings are parsed as longs. The totals
     * in the returned page come from the first query, even when the content was refilled from
     * later pages.
     */
    public Page<CreditUnionProductTypeDto> searchCreditUnionProductType(final Pageable pageRequest, final String vendorId, final String vendorProdId,
                                                                        final String productTypeId, final Long creditUnionId, final boolean onlyWithReference) {
        try {
            final Page<CreditUnionProductType> result = createCreditUnionProductTypePageResult(pageRequest, vendorId, vendorProdId, productTypeId,
                    creditUnionId, onlyWithReference);

            List<CreditUnionProductTypeDto> creditUnionProductTypesDto = creditUnionProductTypeConverter.convertToCreditUnionProductTypeDto(result.getContent());
            // A shortfall triggers the refill: for example, 10 entities that convert to 7 DTOs,
            // with a page size of 10, go into the refill loop.
            if (result.getContent().size() > creditUnionProductTypesDto.size()) {
                final List<CreditUnionProductTypeDto> filter = fillAndRemoveDuplicateCreditUnionProductType(pageRequest, vendorId, vendorProdId,
                        productTypeId, creditUnionId, onlyWithReference, creditUnionProductTypesDto, result.getTotalPages());
                 return new PageImpl<>(filter, pageRequest, result.getTotalElements());
            } else {
                // The counts matched, so the entities are converted again and returned as they
                // are.
                return new PageImpl<>(creditUnionProductTypeConverter.convertToCreditUnionProductTypeDto(result.getContent()), pageRequest, result.getTotalElements());
            }
        } catch (HibernateException | InvalidDataAccessApiUsageException ex) {
            ex.printStackTrace();
            LOGGER.debug("Error searching searchCreditUnionProduct. {}", ex.getMessage());
            throw new ProductDataBaseException(ProductDataBaseException.Type.SEARCH_ERROR_QUERY);
        }

    }

    /**
     * Picks the query in this order of precedence: vendor product with product type, vendor with
     * product type, vendor product alone, vendor alone, product type alone, then credit union
     * only. A vendor product id overrides a vendor id, so vendorId "5" with vendorProdId "12" and
     * productTypeId "3" runs the first query and ignores vendor 5. With onlyWithReference set, the
     * distinct form of each query is used, which also requires product references to be present.
     */
    private Page<CreditUnionProductType> createCreditUnionProductTypePageResult(final Pageable pageRequest, final String vendorId, final String vendorProdId,
                                                                                final String productTypeId, final Long creditUnionId, final boolean onlyWithReference) {
        try {
            Page<CreditUnionProductType> result;
            // A null filter is not equal to "", so it counts as set, and Long.valueOf(null) then
            // throws NumberFormatException. Non-numeric text throws the same, and the handler
            // below catches neither.
            if (!"".equals(vendorProdId) && !"".equals(productTypeId)) {
                if(onlyWithReference) {
                    result = creditUnionProductTypeRepository.findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductIdAndProductTypeIdAndProductReferencesIsNotNull(
                            pageRequest, creditUnionId, Long.valueOf(vendorProdId), Long.valueOf(productTypeId));
                } else {
                    result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductIdAndProductTypeId(
                            pageRequest, creditUnionId, Long.valueOf(vendorProdId), Long.valueOf(productTypeId));
                }
            } else if (!"".equals(vendorId) && !"".equals(productTypeId)) {
                if (onlyWithReference) {
                    result = creditUnionProductTypeRepository.findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorIdAndProductTypeIdAndProductReferencesIsNotNull(
                            pageRequest, creditUnionId, Long.valueOf(vendorId), Long.valueOf(productTypeId));
                } else {
                    result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorIdAndProductTypeId(
                          pageRequest, creditUnionId, Long.valueOf(vendorId), Long.valueOf(productTypeId));
                }
            } else if (!"".equals(vendorProdId)) {
                if (onlyWithReference) {
                    result = creditUnionProductTypeRepository.findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductIdAndProductReferencesIsNotNull(
                            pageRequest, creditUnionId, Long.valueOf(vendorProdId));
                } else {
                    result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductId(
                            pageRequest, creditUnionId, Long.valueOf(vendorProdId));
                }
            } else if (!"".equals(vendorId)){
                if (onlyWithReference) {
                    result = creditUnionProductTypeRepository.findDistinctByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorIdAndProductReferencesIsNotNull(
                            pageRequest, creditUnionId, Long.valueOf(vendorId));
                } else {
                    result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionIdAndCreditUnionProductVendorProductVendorId(
                            pageRequest, creditUnionId, Long.valueOf(vendorId));
                }
            } else if (!"".equals(productTypeId)) {
                if (onlyWithReference) {
                    result = creditUnionProductTypeRepository.findDistinctByCreditUnionProductCreditUnionIdAndProductTypeIdAndProductReferencesIsNotNull(
                            pageRequest, creditUnionId, Long.valueOf(productTypeId));
                } else {
                    result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionIdAndProductTypeId(
                            pageRequest, creditUnionId, Long.valueOf(productTypeId));
                }

            } else {
                if (onlyWithReference) {
                    result = creditUnionProductTypeRepository.findDistinctByCreditUnionProductCreditUnionIdAndProductReferencesIsNotNull(pageRequest, creditUnionId);
                } else {
                    result = creditUnionProductTypeRepository.findByCreditUnionProductCreditUnionId(pageRequest, creditUnionId);
                }
            }
            return result;
        } catch (HibernateException | InvalidDataAccessApiUsageException ex) {
            ex.printStackTrace();
            LOGGER.debug("Error searching searchCreditUnionProduct. {}", ex.getMessage());
            throw new ProductDataBaseException(ProductDataBaseException.Type.SEARCH_ERROR_QUERY);
        }
    }

    /**
     * Fills a page whose conversion came up short. Starting from the requested page's DTOs, it runs
     * the same query with the requested size and sort at the page indexes after it. Each round
     * appends the converted content and removes repeats with distinct(), which relies on the DTO's
     * equals. It stops once the list reaches the page size or the index reaches totalPages, then
     * cuts the list to the page size.
     */
    private List<CreditUnionProductTypeDto>
    fillAndRemoveDuplicateCreditUnionProductType(final Pageable pageRequest, final String vendorId, final String vendorProdId, final String productTypeId,
                                                 final Long creditUnionId, final boolean onlyWithReference, final List<CreditUnionProductTypeDto> cuProdTypes,
                                                 final long totalPages) {

        List <CreditUnionProductTypeDto> creditUnionProdTypeDtoSet = new LinkedList<>(cuProdTypes);
        int page = pageRequest.getPageNumber();
        // Example: page 0, page size 10, 7 DTOs, totalPages 3. Page 1 adds 10 and distinct leaves,
        // say, 15, so the loop ends and the first 10 are returned. If later pages brought nothing
        // new, pages 1, 2 and 3 would be fetched; index 3 lies past the last page and comes back
        // empty.
        while (pageRequest.getPageSize() > creditUnionProdTypeDtoSet.size() && page < totalPages) {
            // The index counts up from the page after the requested one.
            page += 1;
            final Page<CreditUnionProductType> nextResult = createCreditUnionProductTypePageResult(PageRequest.of(page, pageRequest.getPageSize(), pageRequest.getSort()),
                    vendorId, vendorProdId, productTypeId, creditUnionId, onlyWithReference);
            creditUnionProdTypeDtoSet.addAll(creditUnionProductTypeConverter.convertToCreditUnionProductTypeDto(nextResult.getContent()));
            // Each round deduplicates the whole list and keeps the first occurrence of each item,
            // so the requested page's order is preserved.
            creditUnionProdTypeDtoSet = creditUnionProdTypeDtoSet.stream().distinct().collect(Collectors.toList());
        }
        final List<CreditUnionProductTypeDto> temp = new ArrayList<>(creditUnionProdTypeDtoSet);
        // subList returns a view of temp cut to exactly the page size. A shorter list, left when
        // the pages ran out, is returned whole.
        if (temp.size() > pageRequest.getPageSize()) {
            return temp.subList(0, pageRequest.getPageSize());
        } else {
            return temp;
        }
    }
}
