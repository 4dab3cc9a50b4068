/*
 * Implements the courier tracking contract as thin HTTP calls through the shared transport
 * service. registerClient stores the backend base address and the credentials in mutable fields,
 * and every later call reads them. Each method appends its own path to that base and builds a
 * fresh header map, plus a query parameter map for lookups. It then hands these to the transport
 * service along with the expected response type. Lookups by docket go out as GET requests, while
 * tracking registration and disabling post their request objects as the body.
 */
package com.telrenor.courier.client.service.impl;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.athena.base.exception.TransportException;
import com.telrenor.athena.base.service.TransportService;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.dto.response.LatestCourierActivity;
import com.telrenor.courier.client.service.CourierTrackingService;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class CourierTrackingServiceImpl implements CourierTrackingService {

    private static final String BASE_URL = "/api";
    private static final String CLIENT_SOURCE = "cs";
    private static final String CLIENT_PASSWORD = "cp";
    private static final String INITIALS = "api.courier.backend";
    /**
     * Set only by registerClient; until then it is null, so the concatenated URLs would begin with
     * the text null.
     */
    private String serviceUrl;
    private String clientSource;
    private String clientPassword;
    private final TransportService transportService;

    @Override
    public void registerClient(String url, String clientSource, String clientPassword) {
        // Appends the API prefix, so a url of X becomes X/api and isValidDocketNumber then targets
        // X/api/track/docket/validate.
        this.serviceUrl = url + BASE_URL;
        this.clientSource = clientSource;
        this.clientPassword = clientPassword;
    }

    @Override
    public BaseResponseDTO isValidDocketNumber(String docketNumber, CourierVendor courierVendor) throws TransportException {
        String resourceUrl = serviceUrl + "/track/docket/validate";
        return transportService.executeGet(resourceUrl, getDocketVendorParams(docketNumber, courierVendor), getHeaders(), BaseResponseDTO.class, INITIALS);
    }

    @Override
    public CourierActivityTrack trackCourierHistory(String docketNumber, CourierVendor courierVendor) throws TransportException {
        String resourceUrl = serviceUrl + "/track/history";
        return transportService.executeGet(resourceUrl, getDocketVendorParams(docketNumber, courierVendor), getHeaders(), CourierActivityTrack.class, INITIALS);
    }

    @Override
    public LatestCourierActivity getLatestCourierStatus(String docketNumber, CourierVendor courierVendor) throws TransportException {
        String resourceUrl = serviceUrl + "/track/docket/status/latest";
        return transportService.executeGet(resourceUrl, getDocketVendorParams(docketNumber, courierVendor), getHeaders(), LatestCourierActivity.class, INITIALS);
    }

    @Override
    public BaseResponseDTO registerForTracking(TrackingRegistrationDto trackingRegistrationDto) throws TransportException {
        String resourceUrl = serviceUrl + "/track/register";
        // Posts the registration object as the request body with the same credential headers; no
        // query parameters are added.
        return transportService.executePost(resourceUrl, trackingRegistrationDto, getHeaders(), BaseResponseDTO.class, INITIALS);
    }

    @Override
    public BaseResponseDTO disableTracking(DisableTrackingDto disableTrackingDto) throws TransportException {
        String resourceUrl = serviceUrl + "/track/disable";
        return transportService.executePost(resourceUrl, disableTrackingDto, getHeaders(), BaseResponseDTO.class, INITIALS);
    }

    /**
     * Built anew on each call, so requests carry the credentials from the most recent
     * registerClient call.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(CLIENT_SOURCE, clientSource);
        headers.put(CLIENT_PASSWORD, clientPassword);
        return headers;
    }

    private Map<String, String> getDocketVendorParams(String docket, CourierVendor courierVendor) {
        Map<String, String> params = new HashMap<>();
        params.put("docketNumber", docket);
        // Sends the enum constant's name; a null vendor makes name() throw NullPointerException
        // before any request is made.
        params.put("courierVendor", courierVendor.name());
        return params;
    }

}
