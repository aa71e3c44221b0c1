/*
 * Maps user type entities to DTOs with ModelMapper, one at a time or as a list converted element
 * by element. The user converter relies on the single form.
 */
package com.garroza.converter;

import com.garroza.domain.UserType;
import com.garroza.dto.UserTypeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserTypeConverter {

	@Autowired
	private ModelMapper modelMapper;

	public UserTypeDto convertToUserTypeDto(final UserType userType) {

		return modelMapper.map(userType, UserTypeDto.class);
	}

	public List<UserTypeDto> convertToUserTypeDto(final List<UserType> userTypes) {
		List<UserTypeDto> typesDtos;
		// A null list yields an immutable empty list rather than null; duplicates are kept.
		if (userTypes != null) {
			typesDtos = userTypes.stream().map(source -> {
				return convertToUserTypeDto(source);
			}).collect(Collectors.toList());
		} else {
			typesDtos = Collections.emptyList();
		}
		return typesDtos;
	}
}
