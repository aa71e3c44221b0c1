/*
 * Serves user listing, lookup and update endpoints over UserService, with TokenService turning the
 * Authorization header into the caller's identity. Listing endpoints build a Pageable from paging
 * and sort parameters, sorted by id descending by default. The /me, column-selection and
 * user-update endpoints first resolve the caller from the header, then pass the caller's id or
 * record to UserService.
 */
package com.garroza.controller;

import com.garroza.dto.UserDto;
import com.garroza.request.UserRequest;
import com.garroza.service.TokenService;
import com.garroza.service.UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each operation declares the Authorization scheme for Swagger; the header is read directly only
 * in /me, the column update and the user update.
 */
@RestController
@RequestMapping(path = "/v1/user")
@Api(tags = "User API",
    description = "user api information")
public class UserController {

  @Autowired
  private TokenService tokenService;
  @Autowired
  private UserService userService;
  private static final Logger LOGGER = LoggerFactory.getLogger(UserController.class);

  @GetMapping
  @ApiOperation(value = "getting all users. The api is able to search by name "
            + "and email using anyText param",
            authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<UserDto>> getUsers(
      @RequestParam(name = "anyText", defaultValue = "") final String anyText,
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER)
      final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE)
      final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD)
      final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE)
      final String sortMode) {

    // Sort defaults to id descending; only a case-insensitive "asc" switches it to ascending.
    final Sort.Direction direction = getSortDirection(sortMode);
    Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    // Chooses between a plain listing and a text search. An absent or empty anyText lists all
    // users, while any other value, even a single space, goes to searchUsers.
    if (anyText == null || "".equals(anyText)) {
      return ResponseEntity.ok(userService.getUsers(pageRequest));
    } else {
      return ResponseEntity.ok(userService.searchUsers(pageRequest, anyText));
    }
  }

  @GetMapping(path = "/me")
  @ApiOperation(value = "getting user by token",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<UserDto> getUser(
      final HttpServletRequest httpServletRequest) {

    final String token = httpServletRequest
        .getHeader("Authorization");
    // The token only supplies the id; the full record returned is reloaded from UserService.
    final UserDto userDto = tokenService.getCurrentUser(token);
    UserDto userFullData = userService.getUserById(userDto.getId());
    return ResponseEntity.ok(userFullData);
  }

  /**
   * The user type id comes from the path, while paging and sorting use the same defaults as the
   * main listing.
   */
  @GetMapping(path = "/user-type/{userTypeId}")
  @ApiOperation(value = "getting all users by user type id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<Page<UserDto>> getUsersByUserTypeId(
      @RequestParam(name = "pageNumber", defaultValue = IBaseController.DEFAULT_PAGE_NUMBER)
      final int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = IBaseController.DEFAULT_PAGE_SIZE)
      final int pageSize,
      @RequestParam(name = "sortBy", defaultValue = IBaseController.DEFAULT_SORT_FIELD)
      final String sortBy,
      @RequestParam(name = "sortMode", defaultValue = IBaseController.DEFAULT_SORT_MODE)
      final String sortMode,
      @PathVariable(name = "userTypeId")
      final Long userTypeId) {

    final Sort.Direction direction = getSortDirection(sortMode);
    final Pageable pageRequest =
        PageRequest.of(pageNumber, pageSize, Sort.by(direction, sortBy));

    return ResponseEntity.ok(userService.getUsersByUserType(pageRequest, userTypeId));
  }

  /**
   * Spring prefers this literal path over the /{userId} pattern, so PUT /customs-checks reaches
   * this method and is never read as a user id.
   */
  @PutMapping(path = "/customs-checks")
  @ApiOperation(value = "save the colums selections",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<UserDto> saveColumns(
      @RequestBody final List<String> columns,
      final HttpServletRequest httpServletRequest) {

    final UserDto user = tokenService.getCurrentUser(
        httpServletRequest.getHeader("Authorization"));
    // The columns are stored for the caller identified by the token; no user id is taken from the
    // request.
    final UserDto userDto = userService.updateColumns(columns, user.getId());
    LOGGER.info("Leaving to saveColumns. {}", userDto);
    return ResponseEntity.ok(userDto);
  }

  /**
   * The target id from the path and the caller resolved from the token both go to the service,
   * together with the request body.
   */
  @PutMapping(path = "/{userId}")
  @ApiOperation(value = "getting all users by user type id",
                authorizations = {@Authorization("Authorization")})
  public ResponseEntity<UserDto> updateUser(
      @PathVariable(name = "userId") final long userId,
      @RequestBody final UserRequest userRequest,
      final HttpServletRequest httpServletRequest) {
    String token = httpServletRequest
        .getHeader("Authorization");
    UserDto userDto = tokenService.getCurrentUser(token);
    return ResponseEntity.ok(userService.updateUser(userId, userDto, userRequest));
  }

  private Sort.Direction getSortDirection(final String sortMode) {
    // Any sortMode other than a case-insensitive "asc", including null, yields descending.
    return Sort.Direction.ASC.toString()
        .equalsIgnoreCase(sortMode) ? Sort.Direction.ASC : Sort.Direction.DESC;
  }

}
