/*
 * Request body to start tracking a docket with a vendor; vendor and docket number are required,
 * and unknown JSON fields are ignored.
 */
package com.telrenor.courier.client.dto.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telrenor.athena.base.dto.BaseRequestDTO;
import com.telrenor.courier.client.dto.enums.CourierVendor;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingRegistrationDto extends BaseRequestDTO {

    @NotNull
    private CourierVendor courierVendor;
    @NotNull
    private String docketNumber;
    /**
     * Primitive boolean, so an absent JSON field leaves it false.
     */
    private boolean validate;

    private String trackingFrequency;
}
