/*
 * Maps a user to its DTO with ModelMapper, then sets the user type from the separate user type
 * converter. The list form converts each user in order.
 */
package com.garroza.converter;

import com.garroza.domain.User;
import com.garroza.dto.UserDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserConverter {

	@Autowired
	private ModelMapper modelMapper;
	@Autowired
	private UserTypeConverter userTypeConverter;

	public UserDto convertToUserDto(final User user) {
		UserDto userDto = modelMapper.map(user, UserDto.class);
		// This overwrites whatever user type the mapper copied, so the type DTO always comes from
		// the type converter.
		userDto.setUserType(userTypeConverter.convertToUserTypeDto(user.getUserType()));

		return userDto;
	}

	public List<UserDto> convertToUserDto(final List<User> users) {
		List<UserDto> userDtos;
		// Null input gives an immutable empty list; order and duplicates are kept.
		if (users != null) {
			userDtos = users.stream().map(source -> {
				return convertToUserDto(source);
			}).collect(Collectors.toList());
		} else {
			userDtos = Collections.emptyList();
		}
		return userDtos;
	}

}
