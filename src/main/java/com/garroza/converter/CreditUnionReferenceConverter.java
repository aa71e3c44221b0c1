/*
 * Maps credit union references to DTOs with ModelMapper, singly or from any collection. The
 * collection form maps each element, removes DTOs equal by equals, and returns the rest as a list.
 */
package com.garroza.converter;

import com.garroza.domain.CreditUnionReference;
import com.garroza.dto.CreditUnionReferenceDto;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreditUnionReferenceConverter {
	@Autowired
	private ModelMapper modelMapper;

	public CreditUnionReferenceDto convertToCreditUnionReferenceDto(final CreditUnionReference creditUnionReference) {
		return modelMapper.map(creditUnionReference, CreditUnionReferenceDto.class);
	}

	public List<CreditUnionReferenceDto> convertToCreditUnionReferenceDto(
			final Collection<CreditUnionReference> references) {
		List<CreditUnionReferenceDto> creditUnionReferenceDtos;
		// Accepting a Collection lets callers pass a set or a list straight from the entity. Null
		// gives an immutable empty list.
		if (references != null) {
			creditUnionReferenceDtos = references.stream().map(source -> {
				return convertToCreditUnionReferenceDto(source);
			}).distinct().collect(Collectors.toList());
		} else {
			creditUnionReferenceDtos = Collections.emptyList();
		}
		return creditUnionReferenceDtos;
	}
}
