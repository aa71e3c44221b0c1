/*
 * Carries the name of a hardware type to create or rename.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

public class HardwareTypeRequest {

    @ApiModelProperty(notes = "The hardware type name. It must be unique")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "HardwareTypeRequest{" +
                "name='" + name + '\'' +
                '}';
    }
}
