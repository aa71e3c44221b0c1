/*
 * Builds a hardware DTO from the hardware id, its converted hardware name, and the hardware type
 * reached through that name, using the name and type converters. The list form converts each
 * element in order.
 */
package com.garroza.converter;

import com.garroza.domain.Hardware;
import com.garroza.dto.HardwareDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HardwareConverter {

	@Autowired
	private ModelMapper modelMapper;
	@Autowired
	private HardwareNameConverter hardwareNameConverter;
	@Autowired
	private HardwareTypeConverter hardwareTypeConverter;

	public HardwareDto convertToHardwareDto(final Hardware hardware) {
		// The type is taken from the hardware name, not from the hardware itself, so every
		// hardware record passed in needs a name.
		return new HardwareDto(hardware.getId(),
				hardwareNameConverter.convertToHardwareNameDto(hardware.getHardwareName()),
				hardwareTypeConverter.convertToHardwareTypeDto(hardware.getHardwareName().getHardwareType()));
	}

	public List<HardwareDto> convertToHardwareDto(final List<Hardware> hardwares) {
		List<HardwareDto> hardwareDtos;
		// A null list gives an immutable empty list; order and duplicates are kept.
		if (hardwares != null) {
			hardwareDtos = hardwares.stream().map(source -> {
				return convertToHardwareDto(source);
			}).collect(Collectors.toList());
		} else {
			hardwareDtos = Collections.emptyList();
		}
		return hardwareDtos;
	}

}
