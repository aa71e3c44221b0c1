package com.garroza.service;

import com.garroza.dto.UserDto;
import com.garroza.dto.UserTypeDto;
import com.garroza.exception.ProductDataBaseException;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.stereotype.Service;

@Service
public class TokenService {

    public static final String USERNAME = "username";
    private static final String USER_ID = "userId";
    public static final String AUTHORITIES = "authorities";
    private static final String USER_TYPE_NAME = "userType";
    private static final String USER_TYPE_ID = "userTypeId";
    private static final String PREFIX_ROLE = "ROLE_";
    private static final String ROL = "rol";
    private static final String TYP = "typ";

    @Autowired
    private UserService userService;

    /** Base64 HMAC key, read from the jwt.signing-key setting. */
    @Value("${jwt.signing-key}")
    private String keySign;

    /**
     * Generates a JWT Token
     * This JWT token should have the following:
     * <ul>
     * <li>One to many user role assigned</li>
     * <li>User identifier</li>
     * <li>User name</li>
     * <li>User type name</li>
     * <li>User type identifier</li>
     * </ul>
     * <p>
     * After generate token it should be signed with HMAC SHA-512 using the jwt.signing-key setting
     *
     * @param userPrincipal User informaton
     * @return The generated JWT
     */
    public String generateToken(final LdapUserDetailsImpl userPrincipal) {
        final UserDto userDto = userService.getUser(userPrincipal.getUsername());
        final List<String> roleUserTypes = new ArrayList<>(1);
        roleUserTypes.add(PREFIX_ROLE + userDto.getUserType().getName().toUpperCase());
        return Jwts.builder()
                .signWith(SignatureAlgorithm.HS512, keySign)
                .setHeaderParam(TYP, "JWT")
                .setIssuer("secure-api")
                .setAudience("secure-app")
                .setSubject(userPrincipal.getUsername())
                .setId(userDto.getId().toString())
                .setExpiration(new Date(System.currentTimeMillis() + 604800000))
                .claim(ROL, roleUserTypes)
                .claim(USER_ID, userDto.getId())
                .claim(USERNAME, userPrincipal.getUsername())
                .claim(USER_TYPE_NAME, userDto.getUserType().getName())
                .claim(USER_TYPE_ID, userDto.getUserType().getId())
                .compact();
    }

    /**
     * This method parse the token and gets an authorities from the JWT
     * The authorities data is the following:
     * <ul>
     * <li>username</li>
     * <li>UserId</li>
     * <li>authorities</li>
     * </ul>
     * @param token The token to parse
     * @return User data into {@link java.util.Map} where key is the property and the value is the user info value
     */
    public Map<String, Object> parseToken(final String token) {
        final Jws<Claims> parsedToken = Jwts
                .parser()
                .setSigningKey(keySign)
                .parseClaimsJws(token.replace("Bearer ", ""));

        final List<SimpleGrantedAuthority> authorities = ((List<?>) parsedToken.getBody().get(ROL)).stream()
                .map(authority -> new SimpleGrantedAuthority((String) authority))
                .collect(Collectors.toList());

        Map<String, Object> tokenResult = new HashMap<>();
        tokenResult.put(USERNAME, parsedToken.getBody().getSubject());
        tokenResult.put(USER_ID, parsedToken.getBody().getId());
        tokenResult.put(AUTHORITIES, authorities);

        return tokenResult;
    }

    /**
     * This method gets user data from the token
     *
     * @param token Key identifier where user data is storage
     * @return Current logged user.
     */
    public UserDto getCurrentUser(final String token) {
        final UserDto userDto = new UserDto();
        try {
            final Jws<Claims> parsedToken = Jwts
                    .parser()
                    .setSigningKey(keySign)
                    .parseClaimsJws(token.replace("Bearer ", ""));

            userDto.setId(Long.parseLong(String.valueOf(parsedToken.getBody().get(USER_ID))));
            userDto.setUsername(String.valueOf(parsedToken.getBody().get(USERNAME)));
            userDto.setUserType(new UserTypeDto(Long.valueOf(parsedToken.getBody().get(USER_TYPE_ID).toString()), String.valueOf(parsedToken.getBody().get(USER_TYPE_NAME))));
        } catch (RuntimeException ex) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.USER_SESSION_ERROR_DATA);
        }
        return userDto;
    }
}
