/*
 * Declares the client-side contract for a remote courier tracking backend: a caller first supplies
 * the backend address and client credentials, then validates docket numbers, fetches the full or
 * latest tracking activity for a docket and vendor, and registers or disables tracking.
 */
package com.telrenor.courier.client.service;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.athena.base.exception.TransportException;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.dto.response.LatestCourierActivity;

public interface CourierTrackingService {

    /**
     * Must be called before the other methods, because they build their requests from the address
     * and credentials given here.
     */
    void registerClient(String url, String clientSource, String clientPassword);

    BaseResponseDTO isValidDocketNumber(String docketNumber, CourierVendor courierVendor) throws TransportException;

    CourierActivityTrack trackCourierHistory(String docketNumber, CourierVendor courierVendor) throws TransportException;

    LatestCourierActivity getLatestCourierStatus(String docketNumber, CourierVendor courierVendor) throws TransportException;

    BaseResponseDTO registerForTracking(TrackingRegistrationDto trackingRegistrationDto) throws TransportException;

    BaseResponseDTO disableTracking(DisableTrackingDto disableTrackingDto) throws TransportException;

}
