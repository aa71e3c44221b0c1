/*
 * Builds credit union DTOs in three steps. ModelMapper copies the matching fields, the references
 * are converted separately, and product references are looked up in the repository by the ids of
 * the credit union's products. The list form maps each credit union through the single form and
 * drops equal DTOs.
 */
package com.garroza.converter;

import com.garroza.domain.CreditUnion;
import com.garroza.domain.ProductReference;
import com.garroza.dto.CreditUnionDto;
import com.garroza.dto.ProductReferenceResumeDto;
import com.garroza.repository.ProductReferenceRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreditUnionConverter {

	@Autowired
	private ModelMapper modelMapper;

	@Autowired
	private CreditUnionReferenceConverter creditUnionReferenceConverter;

	@Autowired
	private ProductReferenceRepository productReferenceRepository;

	public CreditUnionDto convertToCreditUnionDto(final CreditUnion creditUnion) {
		CreditUnionDto creditUnionDto = modelMapper.map(creditUnion, CreditUnionDto.class);
		// The references are always overwritten here with the converted list, which is empty when
		// the entity has none.
		creditUnionDto.setNonDependReferences(
				creditUnionReferenceConverter.convertToCreditUnionReferenceDto(creditUnion.getCreditUnionReferences()));

		if (creditUnion.getCreditUnionProducts() != null) {
			Collection<Long> credUnionProdIds = creditUnion.getCreditUnionProducts()
					.stream().map(cuProduct -> cuProduct.getId()).collect(Collectors.toList());

			// Skipping the query for an empty id list avoids a repository call with nothing to
			// match.
			if (credUnionProdIds.size() > 0) {
				List<ProductReference> pReferences = this.productReferenceRepository
						.findByCreditUnionProduct(credUnionProdIds);

				// When the query finds nothing, productReferences keeps whatever value the mapper
				// gave it.
				if (pReferences != null && pReferences.size() > 0) {
					// Each summary holds the reference id, its credit union product id as a long,
					// and its expiration date.
					creditUnionDto.setProductReferences(pReferences.stream()
							.map(prodReference -> new ProductReferenceResumeDto(prodReference.getId(),
									prodReference.getCreditUnionProductId().longValue(),
									prodReference.getExpirationDate()))
							.collect(Collectors.toList()));
				}
			}
		}

		return creditUnionDto;
	}

	public List<CreditUnionDto> convertToCreditUnionDto(final List<CreditUnion> creditUnions) {
		List<CreditUnionDto> creditUnionDtos;
		// Both null and empty input give an immutable empty list. distinct keeps the first of any
		// DTOs that are equal by their equals method.
		if (creditUnions != null && creditUnions.size() > 0) {
			creditUnionDtos = creditUnions.stream().map(this::convertToCreditUnionDto).distinct()
					.collect(Collectors.toList());
		} else {
			creditUnionDtos = Collections.emptyList();
		}
		return creditUnionDtos;
	}
}
