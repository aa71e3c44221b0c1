/*
 * Carries the name of a connection type to create or rename.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

public class ConnectionTypeRequest {

    @ApiModelProperty(notes = "The connection type name. It must be unique")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ConnectionTypeRequest{" +
                "name='" + name + '\'' +
                '}';
    }
}
