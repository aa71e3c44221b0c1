/*
 * Maps reference type entities to DTOs with ModelMapper by field matching, singly or as a list
 * whose elements are converted in order through the single form.
 */
package com.garroza.converter;

import com.garroza.domain.ReferenceType;
import com.garroza.dto.ReferenceTypeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReferenceTypeConverter {
	@Autowired
	private ModelMapper modelMapper;

	public ReferenceTypeDto convertToReferenceTypeDto(final ReferenceType referenceType) {
		return modelMapper.map(referenceType, ReferenceTypeDto.class);
	}

	public List<ReferenceTypeDto> convertToReferenceTypeDto(final List<ReferenceType> referenceTypes) {
		List<ReferenceTypeDto> referenceTypeDtos;
		// A null list gives an immutable empty list rather than null. An empty list gives a new
		// empty list, and order and duplicates are kept.
		if (referenceTypes != null) {
			referenceTypeDtos = referenceTypes.stream().map(source -> {
				return convertToReferenceTypeDto(source);
			}).collect(Collectors.toList());
		} else {
			referenceTypeDtos = Collections.emptyList();
		}
		return referenceTypeDtos;
	}
}
