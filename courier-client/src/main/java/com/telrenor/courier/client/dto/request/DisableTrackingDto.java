/*
 * Request body to stop tracking a docket with a vendor; unknown JSON fields are ignored, and Bean
 * Validation rejects a missing vendor or docket number.
 */
package com.telrenor.courier.client.dto.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telrenor.athena.base.dto.BaseRequestDTO;
import com.telrenor.courier.client.dto.enums.CourierVendor;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisableTrackingDto extends BaseRequestDTO {

    @NotNull
    private CourierVendor courierVendor;
    @NotNull
    private String docketNumber;

}
