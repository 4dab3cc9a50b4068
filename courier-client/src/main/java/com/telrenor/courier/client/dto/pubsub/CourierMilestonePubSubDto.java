/*
 * Carries one docket's tracking milestone from a courier vendor as a pub/sub message on top of
 * BasePubSubDto, with Lombok generating accessors and both constructors.
 */
package com.telrenor.courier.client.dto.pubsub;

import com.telrenor.athena.queue.dto.BasePubSubDto;
import com.telrenor.courier.client.dto.enums.ActivityStatus;
import com.telrenor.courier.client.dto.enums.CourierVendor;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CourierMilestonePubSubDto extends BasePubSubDto {

    private CourierVendor courierVendor;
    private String docketNumber;
    private ActivityStatus activityStatus;
    private Long activityTime;
    private String location;
    private boolean delivered;
}
