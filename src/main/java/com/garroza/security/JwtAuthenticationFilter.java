/*
 * Turns JSON login requests to /v1/auth/login into a bearer token. The base Spring filter calls
 * attemptAuthentication, which reads the body into a LoginRequest and has the
 * AuthenticationManager check the credentials. On success it calls successfulAuthentication, which
 * asks TokenService for a token for the LDAP user and returns it in the Authorization header and
 * in the body. On failure a 401 status and an error are written and null is returned.
 */
package com.garroza.security;

import com.garroza.dto.ErrorDto;
import com.garroza.dto.TokenDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.request.LoginRequest;
import com.garroza.service.TokenService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class JwtAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private final AuthenticationManager authenticationManager;

    private final ObjectMapper objectMapper = new ObjectMapper();
    private TokenService tokenService;


    public JwtAuthenticationFilter(final AuthenticationManager authenticationManager, final ApplicationContext ctx) {
        this.authenticationManager = authenticationManager;
        // Replaces the base filter's default login URL, so only requests to this path are handled
        // as logins, whatever their HTTP method.
        this.setFilterProcessesUrl("/v1/auth/login");
        this.tokenService = ctx.getBean(TokenService.class);
    }

    @Override
    public Authentication attemptAuthentication(final HttpServletRequest request, final HttpServletResponse response)
            throws AuthenticationException {
        Authentication auth = null;
        try {
            //Get the request body and convert to Login request
            final String requestBody = IOUtils.toString(request.getReader());
            // The whole body is read as one string. Malformed JSON raises a Jackson exception,
            // which is an IOException, so it ends up in the failure branch below.
            final LoginRequest loginRequest = objectMapper.readValue(requestBody, LoginRequest.class);

            final UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(loginRequest.getUsername(),
                    loginRequest.getPassword());

            // Bad credentials throw AuthenticationException, and that shares the catch with read
            // failures.
            auth = authenticationManager.authenticate(authenticationToken);

        } catch (AuthenticationException | IOException e) {
            try {
                // Bad credentials and unreadable bodies get status 401 and the same code 17 error,
                // printed in its string form. The null returned makes the base filter stop handling
                // the request without calling successfulAuthentication.
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                response.getWriter().println(new ErrorDto.Builder().withCode("17").withMessage("User and password are not correct").build());
            } catch (final IOException ioExp) {
                ioExp.printStackTrace();
            }
            e.printStackTrace();
        }
        return auth;
    }

    @Override
    protected void successfulAuthentication(final HttpServletRequest request, final HttpServletResponse response, final FilterChain filterChain, final Authentication authentication) {

        // The cast requires the AuthenticationManager to produce an LDAP principal; any other
        // principal type throws ClassCastException here.
        final LdapUserDetailsImpl userPrincipal = (LdapUserDetailsImpl) authentication.getPrincipal();
        final String token = tokenService.generateToken(userPrincipal);
        response.addHeader("Authorization", "Bearer " + token);
        try {
            // "Bearer ".trim() gives "Bearer" as the token type, while the header keeps the space
            // before the token. If the write fails, a TOKEN_RESPONSE_ISSUE exception is thrown
            // after the header is already set.
            response.getWriter().println(new TokenDto(token, "Bearer ".trim()));
        } catch (IOException e) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.TOKEN_RESPONSE_ISSUE);
        }
    }
}
