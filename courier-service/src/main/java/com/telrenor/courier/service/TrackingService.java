/*
 * Tracking operations that take the CourierVendor explicitly, unlike CourierService, alongside a
 * docket number. They cover validation, full history and the latest status. They also cover
 * registering and disabling tracking on behalf of a named client source, running a job identified
 * by its key name, and publishing the latest status for a list of request ids. The last one is a
 * retry of validation for invalid dockets over a number of days.
 */
package com.telrenor.courier.service;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.dto.response.LatestCourierActivity;
import com.telrenor.courier.common.exception.CourierTrackingException;

import java.util.List;

public interface TrackingService {

    BaseResponseDTO isValidDocketNumber(String docketNumber, CourierVendor courierVendor) throws CourierTrackingException;
    CourierActivityTrack trackCourier(String docketNumber, CourierVendor courierVendor) throws CourierTrackingException;
    LatestCourierActivity getLatestCourierStatus(String docketNumber, CourierVendor courierVendor) throws CourierTrackingException;
    BaseResponseDTO registerForTracking(TrackingRegistrationDto trackingRegistrationDto, String clientSource)
            throws CourierTrackingException;
    BaseResponseDTO disableTracking(DisableTrackingDto disableTrackingDto, String clientSource)
            throws CourierTrackingException;
    /**
     * Returns nothing and declares no checked exception, so failures inside a job run cannot reach
     * the caller as CourierTrackingException.
     */
    void executeTrackingJob(String jobKeyName, String clientSource, String docketNumber, CourierVendor courierVendor);
    BaseResponseDTO publishLatestStatus(List<Long> requestIds) throws CourierTrackingException;
    /**
     * Unlike the other operations, this declares no CourierTrackingException.
     */
    BaseResponseDTO retryValidatingInvalidDockets(int days);
}
