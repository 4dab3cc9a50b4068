/*
 * Response holding a docket's vendor, its number and its tracking events as CourierActivity
 * entries; unknown JSON fields are ignored and Lombok supplies accessors and constructors.
 */
package com.telrenor.courier.client.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.courier.client.dto.enums.CourierVendor;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourierActivityTrack extends BaseResponseDTO {

    private CourierVendor courierVendor;
    private String docketNumber;
    private List<CourierActivity> courierActivities;

}
