/*
 * Maps history change entities to DTOs with ModelMapper field matching, either one entry or a list
 * converted element by element in order.
 */
package com.garroza.converter;

import com.garroza.domain.HistoryChange;
import com.garroza.dto.HistoryChangeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HistoryChangeConverter {

	@Autowired
	private ModelMapper modelMapper;

	public HistoryChangeDto convertToHistoryChangeDto(final HistoryChange historyChange) {

		return modelMapper.map(historyChange, HistoryChangeDto.class);
	}

	public List<HistoryChangeDto> convertToHistoryChangeDto(final List<HistoryChange> historyChanges) {
		List<HistoryChangeDto> historyChangeDtos;
		// A null list becomes an immutable empty list, while an empty list comes back as a new
		// empty list. Duplicates are kept.
		if (historyChanges != null) {
			historyChangeDtos = historyChanges.stream().map(source -> {
				return convertToHistoryChangeDto(source);
			}).collect(Collectors.toList());
		} else {
			historyChangeDtos = Collections.emptyList();
		}
		return historyChangeDtos;
	}
}
