/*
 * Checks that getStatusFromValue trims spaces and ignores case when it matches vendor text, and
 * that unmatched text falls back to OTHER_STATUS instead of failing.
 */
package com.telrenor.courier.client.dto.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ActivityStatusTest {

    @Test
    void readsVendorTextIgnoringCaseAndSpacesAndKeepsUnknownTextAsOtherStatus() {
        assertEquals(ActivityStatus.OUT_FOR_DELIVERY, ActivityStatus.getStatusFromValue(" out for DELIVERY "));
        assertEquals(ActivityStatus.OTHER_STATUS, ActivityStatus.getStatusFromValue("Held at hub"));
    }
}
