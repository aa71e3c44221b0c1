/*
 * Turns connection type entities into their DTOs by ModelMapper field matching, one at a time or
 * as a list, with the list form handing each element to the single form.
 */
package com.garroza.converter;

import com.garroza.domain.ConnectionType;
import com.garroza.dto.ConnectionTypeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConnectionTypeConverter {
	@Autowired
	private ModelMapper modelMapper;

	public ConnectionTypeDto convertToConnectionTypeDto(final ConnectionType connectionType) {

		return modelMapper.map(connectionType, ConnectionTypeDto.class);
	}

	/**
	 * A null list yields an immutable empty list rather than null. Element order is kept and
	 * duplicates are not removed.
	 */
	public List<ConnectionTypeDto> convertToConnectionTypeDto(final List<ConnectionType> types) {
		List<ConnectionTypeDto> typesDtos;
		if (types != null) {
			typesDtos = types.stream().map(source -> {
				return convertToConnectionTypeDto(source);
			}).collect(Collectors.toList());
		} else {
			typesDtos = Collections.emptyList();
		}
		return typesDtos;
	}
}
