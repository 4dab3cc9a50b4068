/*
 * Lists the supported courier vendors, of which DTDC is the only constant.
 */
package com.telrenor.courier.client.dto.enums;

public enum CourierVendor {
    DTDC
}
