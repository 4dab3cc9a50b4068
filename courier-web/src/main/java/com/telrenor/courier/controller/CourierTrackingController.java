/*
 * Exposes the tracking service over HTTP under /api/track. Each handler first checks the caller
 * through ClientService, then passes its arguments to TrackingService and returns the result as
 * the body. A failed check, or any CourierTrackingException from the service, goes to the local
 * handler, which turns it into a BaseResponseDTO with the exception's code and message and no
 * data. Bean-validation failures on request bodies become VALIDATION_ERROR with the field messages
 * joined. Register and disable also pass the optional client source header on to the service, and
 * the tests show that a docket registered by one client can't be disabled by another.
 */
package com.telrenor.courier.controller;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.dto.response.LatestCourierActivity;
import com.telrenor.courier.common.constants.CommonConstants;
import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;
import com.telrenor.courier.common.exception.CourierTrackingException;
import com.telrenor.courier.service.ClientService;
import com.telrenor.courier.service.TrackingService;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The HTTP surface that the client library calls. Every call carries the cs and cp headers, and
 * every answer is HTTP 200 with its code in the body.
 */
@RestController
@RequestMapping("/api/track")
public class CourierTrackingController {

    /**
     * isAuthorized is given no request data here, so ClientService itself decides which caller it
     * checks.
     */
    @Autowired
    private ClientService clientService;

    @Autowired
    private TrackingService trackingService;

    @GetMapping("/docket/validate")
    public BaseResponseDTO isValidDocketNumber(@RequestParam String docketNumber, @RequestParam CourierVendor courierVendor)
            throws CourierTrackingException {
        // authorize runs before any service work, so an unauthorised caller causes no vendor call
        // or stored change.
        authorize();
        return trackingService.isValidDocketNumber(docketNumber, courierVendor);
    }

    @GetMapping("/history")
    public CourierActivityTrack trackCourierHistory(@RequestParam String docketNumber, @RequestParam CourierVendor courierVendor)
            throws CourierTrackingException {
        authorize();
        return trackingService.trackCourier(docketNumber, courierVendor);
    }

    @GetMapping("/docket/status/latest")
    public LatestCourierActivity getLatestCourierStatus(@RequestParam String docketNumber, @RequestParam CourierVendor courierVendor)
            throws CourierTrackingException {
        authorize();
        return trackingService.getLatestCourierStatus(docketNumber, courierVendor);
    }

    @PostMapping("/register")
    public BaseResponseDTO registerForTracking(@Valid @RequestBody TrackingRegistrationDto trackingRegistrationDto,
            @RequestHeader(value = CommonConstants.CLIENT_SOURCE, required = false) String clientSource) throws CourierTrackingException {
        authorize();
        return trackingService.registerForTracking(trackingRegistrationDto, clientSource);
    }

    @PostMapping("/disable")
    public BaseResponseDTO disableTracking(@Valid @RequestBody DisableTrackingDto disableTrackingDto,
            @RequestHeader(value = CommonConstants.CLIENT_SOURCE, required = false) String clientSource) throws CourierTrackingException {
        authorize();
        return trackingService.disableTracking(disableTrackingDto, clientSource);
    }

    /**
     * The id list is not validated and the client source is not passed on, unlike register and
     * disable.
     */
    @PostMapping("/publish")
    public BaseResponseDTO publishLatestStatus(@RequestBody List<Long> trackingRequestIds) throws CourierTrackingException {
        authorize();
        return trackingService.publishLatestStatus(trackingRequestIds);
    }

    /**
     * days is a required query parameter; a missing or non-numeric value fails binding in Spring
     * before this method runs, and neither handler below catches that.
     */
    @PostMapping("/retry/invalid")
    public BaseResponseDTO retryValidatingInvalidDockets(@RequestParam int days) throws CourierTrackingException {
        authorize();
        return trackingService.retryValidatingInvalidDockets(days);
    }

    /**
     * The exception's code and message go into a plain BaseResponseDTO with null data. For typed
     * endpoints such as history, this body replaces the CourierActivityTrack the caller would
     * otherwise get.
     */
    @ExceptionHandler(CourierTrackingException.class)
    public BaseResponseDTO handleCourierTrackingException(CourierTrackingException e) {
        return new BaseResponseDTO(e.getResponseDtoCodeEnum().getCode(), e.getMessage(), null);
    }

    /**
     * Each field error becomes field name plus message, and the errors are joined with ", " (two
     * failing fields give "a msgA, b msgB"). Only field errors are read, so object-level
     * constraint failures add nothing to the message.
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public BaseResponseDTO handleValidationException(MethodArgumentNotValidException e) {
        return new BaseResponseDTO(ResponseDtoCodeEnum.VALIDATION_ERROR.getCode(), e.getBindingResult().getFieldErrors().stream()
                .map(fieldError -> fieldError.getField() + " " + fieldError.getDefaultMessage()).collect(Collectors.joining(", ")), null);
    }

    /**
     * Throws UNAUTHORIZED_ACCESS, which the handler above returns as a body code; the tests see it
     * as 55 for a wrong password.
     */
    private void authorize() throws CourierTrackingException {
        if (!clientService.isAuthorized()) {
            throw new CourierTrackingException(ResponseDtoCodeEnum.UNAUTHORIZED_ACCESS, "Client not authorized");
        }
    }
}
