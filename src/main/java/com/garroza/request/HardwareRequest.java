/*
 * Pairs a credit union id with a hardware name id to relate a hardware entry to a credit union.
 * The accessors are plain field reads and writes.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

/**
 * The hardware credit union request
 *
 */
public class HardwareRequest {

    /**
     * Boxed Long, so an id the client omits stays null instead of 0.
     */
    @ApiModelProperty(notes = "Credit union id. Check credit union API")
    private Long creditUnionId;

    @ApiModelProperty(notes = "Hardware name id. Check hardware name API")
    private Long hardwareNameId;

    /**
     * Get the credit union id
     * @return the credit union id
     */
    public Long getCreditUnionId() {
        return creditUnionId;
    }

    /**
     * Set the credit union id that the hardware will be related to
     * @param creditUnionId the credit union id
     */
    public void setCreditUnionId(Long creditUnionId) {
        this.creditUnionId = creditUnionId;
    }

    /**
     * Get the hardware name id
     * @return the hardware name id
     */
    public Long getHardwareNameId() {
        return hardwareNameId;
    }

    /**
     * Set the hardware name id
     * @param hardwareNameId the hardware name id
     */
    public void setHardwareNameId(Long hardwareNameId) {
        this.hardwareNameId = hardwareNameId;
    }

    /**
     * Labels the output HardwareTypeRequest rather than this class's name and puts no separator
     * between the fields, so ids 1 and 9 print as
     * HardwareTypeRequest{creditUnionId='1'hardwareNameId='9'}.
     */
    @Override
    public String toString() {
        return "HardwareRequest{" +
                "creditUnionId='" + creditUnionId + '\'' +
                "hardwareNameId='" + hardwareNameId + '\'' +
                '}';
    }
}
