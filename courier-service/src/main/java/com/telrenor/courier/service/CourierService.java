/*
 * Vendor-specific lookup of a shipment by docket number. It returns the full activity history, the
 * present status (which may be empty), or a validity result, and each may throw
 * CourierTrackingException.
 */
package com.telrenor.courier.service;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.courier.client.dto.response.CourierActivity;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.common.exception.CourierTrackingException;

import java.util.Optional;

public interface CourierService {

    CourierActivityTrack trackCourier(String docketNumber) throws CourierTrackingException;

    /**
     * An empty Optional means no present status could be derived for the docket.
     */
    Optional<CourierActivity> presentCourierStatus(String docketNumber) throws CourierTrackingException;

    BaseResponseDTO isValidDocketNumber(String docketNumber) throws CourierTrackingException;
}
