/*
 * Maps product types to DTOs with ModelMapper. A null product type converts to null, and the list
 * form converts each element in order.
 */
package com.garroza.converter;

import com.garroza.domain.ProductType;
import com.garroza.dto.ProductTypeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductTypeConverter {
	@Autowired
	private ModelMapper modelMapper;

	public ProductTypeDto convertToProductTypeDto(final ProductType productType) {
		if (productType != null) {
			return modelMapper.map(productType, ProductTypeDto.class);
		}
		return null;
	}

	public List<ProductTypeDto> convertToProductTypeDto(final List<ProductType> productTypes) {
		List<ProductTypeDto> typesDtos;
		// Null entries in the list become null entries in the result, because the single form
		// returns null for them. A null list gives an immutable empty list.
		if (productTypes != null) {
			typesDtos = productTypes.stream().map(source -> {
				return convertToProductTypeDto(source);
			}).collect(Collectors.toList());
		} else {
			typesDtos = Collections.emptyList();
		}
		return typesDtos;
	}
}
