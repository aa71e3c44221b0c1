package com.garroza.service;

import com.garroza.converter.UserTypeConverter;
import com.garroza.domain.UserType;
import com.garroza.dto.UserTypeDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.UserTypeRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class UserTypeService {

    @Autowired
    private UserTypeConverter userTypeConverter;

    @Autowired
    private UserTypeRepository userTypeRepository;

    /**
     * Gets all the user types
     *
     * @param pageRequest Page information
     * @return Page containing {@link UserTypeDto}
     */
    public Page<UserTypeDto> getUserTypes(final Pageable pageRequest) {
        final Page<UserType> userTypes = userTypeRepository.findAll(pageRequest);

        return new PageImpl(
                this.userTypeConverter.convertToUserTypeDto(userTypes.getContent()),
                pageRequest,
                userTypes.getTotalElements());
    }

    /**
     *  This  method gets a user type by its identifier
     * @param typeId The user type identifier
     * @return The {@link UserTypeDto} data
     */
    public UserTypeDto getUserTypeById(final Long typeId) {
        return this.userTypeConverter.convertToUserTypeDto(getUserTypeFromOptional(typeId));
    }

    /**
     * This method gets a user type from optional
     *
     * @param userTypeId The user type identoifier
     * @return The user type data from optional
     */
    private UserType getUserTypeFromOptional(final Long userTypeId) {
        final Optional<UserType> optional = this.userTypeRepository.findById(userTypeId);
        if(optional.isPresent()) {
            return optional.get();
        }
        throw new ProductDataBaseException(ProductDataBaseException.Type.USER_TYPE_NAME_IS_NOT_FOUND);
    }

}
