/*
 * Carries the name and hardware type id used to create a hardware name, with accessors that read
 * and write fields without checks.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

/**
 * Handle the request to add new hardware name
 *
 */
public class HardwareNameRequest {

    /**
     * The uniqueness stated in the API notes is not checked in this class.
     */
    @ApiModelProperty(notes = "The hardware name. It must be unique")
    private String name;

    /**
     * Has no ApiModelProperty note, unlike the name field.
     */
    private Long hardwareTypeId;

    /**
     * Get the name of the hardware name to create
     * @return the hardware name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name of the hardware name to create
     * @param name the hardware name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the hardware type id. Check hardware type API
     * @return the hardware type id
     */
    public Long getHardwareTypeId() {
        return hardwareTypeId;
    }

    /**
     * Set the hardware type id. Check hardware type API.
     * @param hardwareTypeId the hardware type id
     */
    public void setHardwareTypeId(Long hardwareTypeId) {
        this.hardwareTypeId = hardwareTypeId;
    }

    /**
     * No separator sits between the two fields, so name Router with type 3 prints as
     * HardwareNameRequest{name='Router'hardwareTypeId='3'}.
     */
    @Override
    public String toString() {
        return "HardwareNameRequest{" +
                "name='" + name + '\'' +
                "hardwareTypeId='" + hardwareTypeId + '\'' +
                '}';
    }
}
