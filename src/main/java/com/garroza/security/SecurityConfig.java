/*
 * Signs users in against LDAP through JwtAuthenticationFilter and lets later /v1 requests through
 * only with a valid Bearer token, read by JwtAuthorizationFilter.
 */
package com.garroza.security;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;

@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    /**
     * Passed to both filters so they can look up their services; JwtAuthorizationFilter takes
     * TokenService from it.
     */
    private final ApplicationContext ctx;

    @Value("${ldap.url}")
    private String ldapUrl;

    /**
     * The username is placed into this pattern to build the DN for the LDAP bind. Both ldap.url
     * and ldap.user-dn-pattern must resolve, or the context fails to start.
     */
    @Value("${ldap.user-dn-pattern}")
    private String userDnPattern;

    public SecurityConfig(final ApplicationContext ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void configure(final AuthenticationManagerBuilder auth) throws Exception {
        // Checks the password by binding to the server at ldapUrl as the DN built from the
        // pattern.
        auth.ldapAuthentication().userDnPatterns(userDnPattern).contextSource().url(ldapUrl);
    }

    @Override
    protected void configure(final HttpSecurity http) throws Exception {
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)).and()
                .authorizeRequests()
                .antMatchers(HttpMethod.POST, "/v1/auth/login").permitAll()
                .antMatchers("/v1/**").authenticated().and()
                .addFilter(new JwtAuthenticationFilter(authenticationManager(), ctx))
                .addFilterBefore(new JwtAuthorizationFilter(ctx), JwtAuthenticationFilter.class);
    }
}
