/*
 * Carries the name and description of a product type to create or update.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

public class ProductTypeRequest {

    /**
     * A name made only of spaces answers code 15 in the tests. Renaming a type to a case variant
     * of its own name is allowed, and search matches names without regard to case.
     */
    @ApiModelProperty(notes = "The product type name. It must be unique")
    private String name;

    /**
     * Optional; in the tests, an update that sends only a name keeps the stored description.
     */
    @ApiModelProperty(notes = "The product type description")
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "ProductTypeRequest{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
