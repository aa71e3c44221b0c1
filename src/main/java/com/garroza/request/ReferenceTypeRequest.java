/*
 * Carries the name of a reference type to create or rename.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

public class ReferenceTypeRequest {

    /**
     * Holds the new type's name: posting {"referenceType":"R x"} gives a reference type whose name
     * reads back as "R x".
     */
    @ApiModelProperty(notes = "The reference type name. It must be unique")
    private String referenceType;

    public String getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    @Override
    public String toString() {
        return "ReferenceTypeRequest{" +
                "referenceType='" + referenceType + '\'' +
                '}';
    }
}
