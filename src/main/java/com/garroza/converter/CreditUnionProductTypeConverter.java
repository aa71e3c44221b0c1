/*
 * Converts a product-type link of a credit union product into a flat DTO that mixes fields from
 * the link and from its parent credit union product. The subscribed flag, connection types, parent
 * id and vendor product all come from the parent. The id and product type come from the link, and
 * the link's product references are attached to the product type DTO as summaries. The list form
 * maps each link and drops equal DTOs.
 */
package com.garroza.converter;

import com.garroza.domain.CreditUnionProduct;
import com.garroza.domain.CreditUnionProductType;
import com.garroza.dto.CreditUnionProductTypeDto;
import com.garroza.dto.ProductReferenceResumeDto;
import com.garroza.dto.ProductTypeDto;
import com.garroza.dto.VendorProductDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreditUnionProductTypeConverter {
	@Autowired
	private ProductTypeConverter productTypeConverter;
	@Autowired
	private VendorProductConverter vendorProductConverter;
	@Autowired
	private CreditUnionProductConverter creditUnionProductConverter;
	@Autowired
	private ProductReferenceConverter productReferenceConverter;

	public CreditUnionProductTypeDto convertToCreditUnionProductTypeDto(final CreditUnionProductType cuProdType) {
		CreditUnionProductTypeDto creditUnionProductTypeDto = new CreditUnionProductTypeDto();

		// The parent credit union product is read through the link, so every link passed in must
		// have one.
		CreditUnionProduct cuProduct = cuProdType.getCreditUnionProduct();
		creditUnionProductTypeDto.setId(cuProdType.getId());
		creditUnionProductTypeDto.setSubscribed(cuProduct.getSubscribed());
		creditUnionProductTypeDto.setConnectionTypes(
				this.creditUnionProductConverter.getConnectionTypeDto(cuProduct.getCreditUnionProductConnectionTypes()));
		creditUnionProductTypeDto.setCreditUnionProductId(cuProduct.getId());
		VendorProductDto vendorProductDto = vendorProductConverter.convertToVendorProductDto(cuProduct.getVendorProduct());
		creditUnionProductTypeDto.setVendorProduct(vendorProductDto);

		ProductTypeDto productTypeDto = this.productTypeConverter.convertToProductTypeDto(cuProdType.getProductType());
		// Unlike the credit union product converter, references are set whenever the collection is
		// non-null. An empty collection therefore gives an empty set instead of leaving the field
		// untouched.
		if (cuProdType.getProductReferences() != null) {
			productTypeDto.setReferences(cuProdType.getProductReferences().stream()
					.map(pRef -> new ProductReferenceResumeDto(pRef.getId(),
							pRef.getCreditUnionProductId().longValue(), pRef.getExpirationDate()))
					.collect(Collectors.toSet()));
		}
		creditUnionProductTypeDto.setProductType(productTypeDto);

		return creditUnionProductTypeDto;
	}

	public List<CreditUnionProductTypeDto> convertToCreditUnionProductTypeDto(
			final List<CreditUnionProductType> cuProdTypes) {
		List<CreditUnionProductTypeDto> creditUnionProductTypeDtos;
		// Null input gives an immutable empty list; distinct keeps the first of equal DTOs.
		if (cuProdTypes != null) {
			creditUnionProductTypeDtos = cuProdTypes.stream().map(this::convertToCreditUnionProductTypeDto).distinct()
					.collect(Collectors.toList());
		} else {
			creditUnionProductTypeDtos = Collections.emptyList();
		}
		return creditUnionProductTypeDtos;
	}
}
