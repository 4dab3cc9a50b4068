/*
 * Maps courier status labels to fixed constants and offers a reverse lookup that ignores case and
 * surrounding whitespace, falling back to OTHER_STATUS.
 */
package com.telrenor.courier.client.dto.enums;

import java.util.HashMap;
import java.util.Map;

public enum ActivityStatus
{
    BOOKED("Booked"),
    IN_TRANSIT("In Transit"),
    OUT_FOR_DELIVERY("Out For Delivery"),
    NOT_DELIVERED("Not Delivered"),
    DELIVERED("Delivered"),
    INVALID_DOCKET("Invalid Docket"),
    OTHER_STATUS("Other Status");

    private String value;


    private static Map<String, ActivityStatus> valueToStatus = new HashMap<>();
    static {
        for(ActivityStatus activityStatus : ActivityStatus.values())
        {
            // Keys are lowercased labels, matching how getStatusFromValue normalises its input.
            valueToStatus.put(activityStatus.getValue().toLowerCase(), activityStatus);
        }
    }

    public static ActivityStatus getStatusFromValue(String value)
    {
        // For example, " IN transit " becomes "in transit" and yields IN_TRANSIT; a null value
        // throws NullPointerException.
        return valueToStatus.getOrDefault(value.trim().toLowerCase(), OTHER_STATUS);
    }

    ActivityStatus(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
