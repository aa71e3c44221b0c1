/*
 * Copies a hardware name entity into its DTO field by field: the id, the name text, and the
 * hardware type converted through the type converter. The list form converts each element in
 * order.
 */
package com.garroza.converter;

import com.garroza.domain.HardwareName;
import com.garroza.dto.HardwareNameDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HardwareNameConverter {

	@Autowired
	private HardwareTypeConverter hardwareTypeConverter;

	public HardwareNameDto convertToHardwareNameDto(final HardwareName hardwareName) {
		HardwareNameDto hardwareNameDto = new HardwareNameDto();
		hardwareNameDto.setId(hardwareName.getId());
		hardwareNameDto.setName(hardwareName.getHardwareName());
		hardwareNameDto.setHardwareType(hardwareTypeConverter.convertToHardwareTypeDto(hardwareName.getHardwareType()));

		return hardwareNameDto;
	}

	public List<HardwareNameDto> convertToHardwareNameDto(final List<HardwareName> hardwareNames) {
		List<HardwareNameDto> hardwareNameDtos;
		if (hardwareNames != null) {
			// Null input gives an immutable empty list instead of null, so callers can iterate
			// without a check.
			hardwareNameDtos = hardwareNames.stream().map(this::convertToHardwareNameDto).collect(Collectors.toList());
		} else {
			hardwareNameDtos = Collections.emptyList();
		}
		return hardwareNameDtos;
	}
}
