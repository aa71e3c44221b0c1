/*
 * Carries the user data to update; blank fields are left as they are.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

public class UserRequest {

    /**
     * Becomes the user's firstName after trimming, so " Anna " is stored as "Anna".
     */
    @ApiModelProperty(notes = "The user first name")
    private String name;

    /**
     * In the tests a blank value such as "" keeps the current email, and an update for an unknown
     * user id answers code 39.
     */
    @ApiModelProperty(notes = "The user email")
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
