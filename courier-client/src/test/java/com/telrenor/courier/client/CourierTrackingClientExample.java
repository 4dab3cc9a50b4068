/*
 * Runs the client library's five calls once each, in a fixed order, against a live back end for
 * one DTDC docket, and prints each answer. The service is built by hand around a TransportService
 * with the default HTTP config. registerClient must come first because it supplies the base URL
 * and credentials that the later calls use. The docket is validated and read, then registered with
 * validation, then read again for its latest status, and finally disabled. A TransportException
 * from any call ends the run at that call, so the calls after it are skipped.
 */
package com.telrenor.courier.client;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.athena.base.exception.TransportException;
import com.telrenor.athena.base.service.TransportService;
import com.telrenor.athena.base.service.config.HttpClientConfig;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.service.CourierTrackingService;
import com.telrenor.courier.client.service.impl.CourierTrackingServiceImpl;

/**
 * Drives a running back end through the client library. Arguments: url, client source, client
 * password and docket number.
 */
public class CourierTrackingClientExample {

    public static void main(String[] args) {
        CourierTrackingService courierTrackingService = new CourierTrackingServiceImpl(new TransportService(new HttpClientConfig()));
        // All four arguments must be given; with fewer, the run ends with
        // ArrayIndexOutOfBoundsException before any call is made.
        courierTrackingService.registerClient(args[0], args[1], args[2]);
        String docketNumber = args[3];

        TrackingRegistrationDto trackingRegistrationDto = new TrackingRegistrationDto();
        trackingRegistrationDto.setCourierVendor(CourierVendor.DTDC);
        trackingRegistrationDto.setDocketNumber(docketNumber);
        // Asks the back end to check the docket with the vendor before it registers the docket.
        trackingRegistrationDto.setValidate(true);
        DisableTrackingDto disableTrackingDto = new DisableTrackingDto();
        disableTrackingDto.setCourierVendor(CourierVendor.DTDC);
        disableTrackingDto.setDocketNumber(docketNumber);

        try {
            print("isValidDocketNumber", courierTrackingService.isValidDocketNumber(docketNumber, CourierVendor.DTDC));
            print("trackCourierHistory", courierTrackingService.trackCourierHistory(docketNumber, CourierVendor.DTDC));
            print("registerForTracking", courierTrackingService.registerForTracking(trackingRegistrationDto));
            print("getLatestCourierStatus", courierTrackingService.getLatestCourierStatus(docketNumber, CourierVendor.DTDC));
            print("disableTracking", courierTrackingService.disableTracking(disableTrackingDto));
        } catch (TransportException e) {
            // Only transport failures are caught here; a non-zero code in an answer is printed
            // like any other answer.
            System.out.println("TransportException: " + e.getMessage());
        }
    }

    /**
     * The content part is the response object's own toString, so its form depends on the DTO
     * class.
     */
    private static void print(String call, BaseResponseDTO response) {
        System.out.println(call + ": code " + response.getCode() + ", message " + response.getMessage() + ", content " + response);
    }
}
