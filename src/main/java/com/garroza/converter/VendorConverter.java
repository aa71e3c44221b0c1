/*
 * Maps vendors to DTOs with ModelMapper and turns a null vendor into a new empty DTO. The list
 * form converts each element in order.
 */
package com.garroza.converter;

import com.garroza.domain.Vendor;
import com.garroza.dto.VendorDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VendorConverter {

	@Autowired
	private ModelMapper modelMapper;

	public VendorDto convertToVendorDto(final Vendor vendor) {
		// Because null gives an empty DTO rather than null, a list holding null vendors yields
		// blank DTOs in those positions.
		if (vendor != null) {
			return modelMapper.map(vendor, VendorDto.class);
		}
		return new VendorDto();
	}

	public List<VendorDto> convertToVendorDto(final List<Vendor> vendors) {
		List<VendorDto> vendorDtos;
		// A null list gives an immutable empty list.
		if (vendors != null) {
			vendorDtos = vendors.stream().map(source -> {
				return convertToVendorDto(source);
			}).collect(Collectors.toList());
		} else {
			vendorDtos = Collections.emptyList();
		}
		return vendorDtos;
	}

}
