package com.garroza.service;

import com.garroza.converter.UserConverter;
import com.garroza.domain.User;
import com.garroza.dto.UserDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.UserRepository;
import com.garroza.request.UserRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class UserService {

    @Autowired
    private UserConverter userConverter;

    @Autowired
    private UserRepository userRepository;

    private static List<String> COLUMN_FIELD_NAME = Arrays.asList("#CU", "Acct Exec", "Assets", "Advisory Board", "JHA Number", "EASE Migration Date",
         "Non-Product Reference Next Expiration Date", "Client Name", "Inf AE", "Members", "At Risk Status", "City", "Client Type",
                    "Conversion Date", "Branches", "Credit Union Number", "State", "Product Reference Next Expiration Date");

    /**
     * Gets a user by the user identifier
     *
     * @param userId The user identifier
     * @return The User data
     */
    public UserDto getUserById(final Long userId) {

        final User user = getUserFromOptional(userId);

        return this.userConverter.convertToUserDto(user);
    }

    /**
     * This method gets all users
     * @param request Page information
     * @return Page containing {@link UserDto}
     */
    public Page<UserDto> getUsers(final Pageable request) {
        final Page<User> users = this.userRepository.findAll(request);

        return new PageImpl(
                this.userConverter.convertToUserDto(users.getContent()),
                request,
                users.getTotalElements());
    }

    /**
     * Search user by the text to search. The search tries to match
     * on user first name or user email
     *
     * @param request Page information
     * @param textToSearch The string to used to search user
     * @return Page containing {@link UserDto}
     */
    public Page<UserDto> searchUsers(final Pageable request, final String textToSearch) {

        final Page<User> users = userRepository.findByFirstNameContainingIgnoreCaseOrEmailContainingIgnoreCase(
                request,
                textToSearch,
                textToSearch);

        return new PageImpl(
                this.userConverter.convertToUserDto(users.getContent()),
                request,
                users.getTotalElements());
    }

    /**
     * Gets users by user type identifier
     *
     * @param pageRequest Page information
     * @param userTypeId The user type identifier
     * @return Page containing {@link UserDto}
     */
    public Page<UserDto> getUsersByUserType(final Pageable pageRequest, final long userTypeId) {

        final Page<User> users = userRepository.findByUserTypeId(pageRequest, userTypeId);

       return new PageImpl(
               this.userConverter.convertToUserDto(users.getContent()),
               pageRequest,
               users.getTotalElements());

    }

    /**
     * This method modifies de columns selections. User can show or hide columns
     * for later use.
     *
     * @param columns Columns to update
     * @param userId The user identifier
     * @return The {@link UserDto} update
     */
    public UserDto updateColumns(final List<String> columns, final long userId) {

        final User user = getUserFromOptional(userId);
        String selected = "";
        for (String name: columns) {
            if(COLUMN_FIELD_NAME.contains(name)){
                if(!(';' + selected).contains(';' + name + ';')){
                    selected = selected + name + ';';
                }
            } else {
                throw new ProductDataBaseException(ProductDataBaseException.Type.COLUMN_NAME_NOT_EXIST);
            }
        }
        user.setColumnsSelections(selected);
        userRepository.save(user);
        return this.userConverter.convertToUserDto(user);
    }

    /**
     * This method updates user data
     *
     * @param userId The user identifier
     * @param userLogin User that want to update another user data
     * @param userRequest User data to updae
     * @return The {@link UserDto} update
     */
    public UserDto updateUser(final long userId, final UserDto userLogin, final UserRequest userRequest){
        final User user = getUserFromOptional(userId);

        if(userRequest.getName() != null && !"".equalsIgnoreCase(userRequest.getName())){
            user.setFirstName(userRequest.getName().trim());
        }
        if(userRequest.getEmail() != null && !"".equalsIgnoreCase(userRequest.getEmail())){
            user.setEmail(userRequest.getEmail().trim());
        }
        userRepository.save(user);
        return this.userConverter.convertToUserDto(user);
    }

    /**
     * This method gets user by its username
     *
     * @param username The user's username
     * @return The {@link UserDto} data
     */
    UserDto getUser(final String username) {

        final User user = this.userRepository.findByUsernameIgnoreCase(username);

        return this.userConverter.convertToUserDto(user);
    }

    /**
     *  This method gets a user from optional
     *
     * @param userId The user identifier
     * @return The {@link User} data from optional
     */
    private User getUserFromOptional(final long userId) {
        final Optional<User> userOptional = this.userRepository.findById(userId);
        if (userOptional.isPresent()) {
            return userOptional.get();
        }
        throw new ProductDataBaseException(ProductDataBaseException.Type.USER_IS_NOT_FOUND);
    }
}
