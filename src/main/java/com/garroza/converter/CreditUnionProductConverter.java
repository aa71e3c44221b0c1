/*
 * Assembles a credit union product DTO by hand from its parts. The vendor product goes through the
 * vendor product converter and connection types through the connection type converter. Product
 * types go through the product type converter, with their product references attached as short
 * summaries, and the id and subscribed flag are copied directly. The connection type helper is
 * package-visible so the credit union product type converter can reuse the same conversion.
 */
package com.garroza.converter;

import com.garroza.domain.CreditUnionProduct;
import com.garroza.domain.CreditUnionProductConnectionType;
import com.garroza.domain.CreditUnionProductType;
import com.garroza.dto.ConnectionTypeDto;
import com.garroza.dto.CreditUnionProductDto;
import com.garroza.dto.ProductReferenceResumeDto;
import com.garroza.dto.ProductTypeDto;
import com.garroza.dto.VendorProductDto;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreditUnionProductConverter {

	@Autowired
	private ConnectionTypeConverter connectionTypeConverter;
	@Autowired
	private ProductTypeConverter productTypeConverter;
	@Autowired
	private VendorProductConverter vendorProductConverter;

	/**
	 * Every field of the result is set explicitly here, so a new field on the DTO stays unset
	 * until it is added below.
	 */
	public CreditUnionProductDto convertToCreditUnionProductDto(final CreditUnionProduct creditUnionProduct) {
		CreditUnionProductDto creditUnionProductDto = new CreditUnionProductDto();
		VendorProductDto vendorProductDto = vendorProductConverter
				.convertToVendorProductDto(creditUnionProduct.getVendorProduct());
		creditUnionProductDto.setConnectionTypes(
				this.getConnectionTypeDto(creditUnionProduct.getCreditUnionProductConnectionTypes()));
		creditUnionProductDto.setVendorProduct(vendorProductDto);
		creditUnionProductDto.setProductTypes(this.getProductTypeDto(creditUnionProduct.getCreditUnionProductTypes()));
		creditUnionProductDto.setId(creditUnionProduct.getId());
		creditUnionProductDto.setSubscribed(creditUnionProduct.getSubscribed());

		return creditUnionProductDto;
	}

	public List<CreditUnionProductDto> convertToCreditUnionProductDto(final List<CreditUnionProduct> cuProds) {
		List<CreditUnionProductDto> creditUnionProductDtoList;
		if (cuProds != null) {
			// A null list gives an immutable empty list. distinct drops later DTOs equal to
			// earlier ones and keeps encounter order.
			creditUnionProductDtoList = cuProds.stream().map(this::convertToCreditUnionProductDto).distinct()
					.collect(Collectors.toList());
		} else {
			creditUnionProductDtoList = Collections.emptyList();
		}

		return creditUnionProductDtoList;
	}

	private Set<ProductReferenceResumeDto> getProductReference(final CreditUnionProduct creditUnionProduct) {
		Set<ProductReferenceResumeDto> referencesResumeDto = new HashSet<>();
		creditUnionProduct.getCreditUnionProductTypes().forEach(cuProdType -> {
			if (cuProdType.getProductReferences() != null && cuProdType.getProductReferences().size() > 0) {
				referencesResumeDto.addAll(cuProdType.getProductReferences().stream()
						.map(pRef -> new ProductReferenceResumeDto(pRef.getId(),
								pRef.getCreditUnionProductId().longValue(), pRef.getExpirationDate()))
						.collect(Collectors.toList()));
			}
		});

		return referencesResumeDto;
	}

	/**
	 * Returns a new mutable empty set for null or empty input. Each link entry becomes the
	 * converted product type. When the link has product references, they are summarised as id,
	 * credit union product id and expiration date and set on that DTO. Collecting into a set
	 * merges product type DTOs that are equal by equals.
	 */
	private Set<ProductTypeDto> getProductTypeDto(final Set<CreditUnionProductType> creditUnionProductTypes) {
		Set<ProductTypeDto> productTypesDto;
		if (creditUnionProductTypes != null && creditUnionProductTypes.size() > 0) {
			productTypesDto = creditUnionProductTypes.stream().map(cuProdType -> {
				// A fresh set per link keeps one product type's references from ending up on
				// another's DTO.
				Set<ProductReferenceResumeDto> referencesResumeDto = new HashSet<>();
				ProductTypeDto type = productTypeConverter.convertToProductTypeDto(cuProdType.getProductType());
				if (cuProdType.getProductReferences() != null && cuProdType.getProductReferences().size() > 0) {
					referencesResumeDto.addAll(cuProdType.getProductReferences().stream()
							.map(pRef -> new ProductReferenceResumeDto(pRef.getId(),
									pRef.getCreditUnionProductId().longValue(), pRef.getExpirationDate()))
							.collect(Collectors.toList()));
					type.setReferences(referencesResumeDto);
				}
				return type;
			}).collect(Collectors.toSet());

		} else {
			productTypesDto = new HashSet<>();
		}
		return productTypesDto;
	}

	/**
	 * Collects the connection type of each link into a set, so two links to equal connection types
	 * yield one DTO. Null or empty input gives a new mutable empty set.
	 */
	Set<ConnectionTypeDto> getConnectionTypeDto(
			final Set<CreditUnionProductConnectionType> creditUnionProductConnectionTypes) {
		Set<ConnectionTypeDto> connectionTypesDto;
		if (creditUnionProductConnectionTypes != null && creditUnionProductConnectionTypes.size() > 0) {
			connectionTypesDto = creditUnionProductConnectionTypes.stream()
					.map(c -> connectionTypeConverter.convertToConnectionTypeDto(c.getConnectionType()))
					.collect(Collectors.toSet());
		} else {
			connectionTypesDto = new HashSet<>();
		}
		return connectionTypesDto;
	}

}
