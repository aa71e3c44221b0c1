/*
 * Maps a product reference to its DTO with ModelMapper, then replaces the product type with the
 * one reached through the reference's credit union product type link.
 */
package com.garroza.converter;

import com.garroza.domain.ProductReference;
import com.garroza.dto.ProductReferenceDto;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductReferenceConverter {

	@Autowired
	private ModelMapper modelMapper;
	@Autowired
	ProductTypeConverter productTypeConverter;

	public ProductReferenceDto convertToProductReferenceDto(final ProductReference productReference) {
		// Null in gives null out rather than an empty DTO.
		if (productReference != null) {
			ProductReferenceDto prodReferenceDto = modelMapper.map(productReference, ProductReferenceDto.class);
			// The reference must have a credit union product type link for this lookup.
			prodReferenceDto.setProductType(productTypeConverter
					.convertToProductTypeDto(productReference.getCreditUnionProductType().getProductType()));

			return prodReferenceDto;
		}
		return null;
	}

}
