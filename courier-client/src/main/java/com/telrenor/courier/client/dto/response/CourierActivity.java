/*
 * Holds one tracking event of a docket: its status, detail text, time and location, read from JSON
 * whose extra fields are ignored.
 */
package com.telrenor.courier.client.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telrenor.courier.client.dto.enums.ActivityStatus;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourierActivity {

    private ActivityStatus activityStatus;
    private String activityDetail;
    private Long activityTime;
    private String location;

}
