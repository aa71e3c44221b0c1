/*
 * Reads the Bearer token of each request and, when TokenService can parse it, signs the request
 * in as the token's user with the token's authorities. A missing or bad token leaves the request
 * anonymous, so secured paths answer 401.
 */
package com.garroza.security;

import com.garroza.service.TokenService;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

public class JwtAuthorizationFilter extends OncePerRequestFilter {

    private final TokenService tokenService;

    public JwtAuthorizationFilter(final ApplicationContext ctx) {
        this.tokenService = ctx.getBean(TokenService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
            final FilterChain chain) throws ServletException, IOException {
        final String header = request.getHeader("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            try {
                final Map<String, Object> user = tokenService.parseToken(header);
                SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                        user.get(TokenService.USERNAME), null,
                        (Collection<? extends GrantedAuthority>) user.get(TokenService.AUTHORITIES)));
            } catch (RuntimeException e) {
                SecurityContextHolder.clearContext();
            }
        }
        chain.doFilter(request, response);
    }
}
