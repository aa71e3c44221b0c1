/*
 * Carries the username and password read from the login body.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

/**
 * Read from the body of POST /v1/auth/login and checked against LDAP as SecurityConfig sets up; in
 * the tests a wrong password answers 401 with no Authorization header.
 */
public class LoginRequest {

    @ApiModelProperty(notes = "The LDAP username")
    private String username;

    @ApiModelProperty(notes = "The LDAP password")
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
