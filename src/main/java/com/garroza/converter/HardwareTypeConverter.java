/*
 * Maps hardware type entities to DTOs with ModelMapper by matching fields. The list form converts
 * each element in the same order. The hardware and hardware name converters call the single form.
 */
package com.garroza.converter;

import com.garroza.domain.HardwareType;
import com.garroza.dto.HardwareTypeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HardwareTypeConverter {
	@Autowired
	private ModelMapper modelMapper;

	public HardwareTypeDto convertToHardwareTypeDto(final HardwareType hardwareType) {

		return modelMapper.map(hardwareType, HardwareTypeDto.class);
	}

	public List<HardwareTypeDto> convertToHardwareTypeDto(final List<HardwareType> types) {
		List<HardwareTypeDto> typesDtos;
		// A null list yields an immutable empty list; duplicates are kept.
		if (types != null) {
			typesDtos = types.stream().map(source -> {
				return convertToHardwareTypeDto(source);
			}).collect(Collectors.toList());
		} else {
			typesDtos = Collections.emptyList();
		}
		return typesDtos;
	}
}
