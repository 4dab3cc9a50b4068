/*
 * Implements CourierService for the DTDC vendor. It calls DtdcExternalService.trackCourier and
 * converts each DtdcActivity into a vendor-neutral CourierActivity. Its @Qualifier("DTDC") value
 * is what CourierServiceFactory uses to register it under CourierVendor.DTDC. All three operations
 * fetch the same activity list and judge a docket by scanning activity types for "invalid" or "no
 * data". Dates are parsed with a formatter created in init, so init must run before any
 * conversion.
 */
package com.telrenor.courier.service.impl;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.courier.client.dto.enums.ActivityStatus;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.response.CourierActivity;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.dto.response.DtdcActivity;
import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;
import com.telrenor.courier.common.exception.CourierTrackingException;
import com.telrenor.courier.external.service.impl.DtdcExternalService;
import com.telrenor.courier.service.CourierService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("DTDC")
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class DtdcCourierService implements CourierService {

    private static final Logger log = LoggerFactory.getLogger(DtdcCourierService.class);

    private final DtdcExternalService dtdcExternalService;
    /**
     * A single SimpleDateFormat is shared by every call on this bean. Because it keeps mutable
     * parsing state, each parse is synchronized on it.
     */
    private SimpleDateFormat simpleDateFormat;

    @PostConstruct
    public void init() {
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // Strings in the form day-month-year hours:minutes carry no zone of their own, so they are
        // interpreted in the "IST" time zone before conversion to epoch milliseconds.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
    }

    @Override
    public CourierActivityTrack trackCourier(String docketNumber) throws CourierTrackingException {

        // Unlike presentCourierStatus, nothing is caught here, so failures from the external call
        // propagate unchanged.
        List<DtdcActivity> dtdcActivities = dtdcExternalService.trackCourier(docketNumber);

        // Produces one CourierActivity per DtdcActivity, in the order the external service
        // returned them.
        List<CourierActivity> courierActivities = dtdcActivities.stream().map(dtdcActivity ->
                getCourierActivity(dtdcActivity)).collect(Collectors.toList());

        CourierActivityTrack courierActivityTrack = new CourierActivityTrack();
        courierActivityTrack.setCourierActivities(courierActivities);
        courierActivityTrack.setCourierVendor(CourierVendor.DTDC);
        courierActivityTrack.setDocketNumber(docketNumber);

        return courierActivityTrack;
    }

    @Override
    public Optional<CourierActivity> presentCourierStatus(String docketNumber) throws CourierTrackingException {

        try {
            List<DtdcActivity> dtdcActivities = dtdcExternalService.trackCourier(docketNumber);

            // The invalid check runs before the emptiness check. An empty list passes
            // isValidActivity and then falls through to Optional.empty().
            if (!isValidActivity(dtdcActivities)) {
                return Optional.of(getInvalidCourierActivity());
            }

            if (CollectionUtils.isNotEmpty(dtdcActivities)) {
                // The first activity in the returned list is taken as the present status.
                DtdcActivity dtdcActivity = dtdcActivities.get(0);
                return Optional.of(getCourierActivity(dtdcActivity));
            }
        } catch (Exception e) {
            log.error("Something went wrong while present status of docket {} for DTDC", docketNumber);
            throw new CourierTrackingException("Unable get present docket status for DTDC");
        }

        return Optional.empty();
    }

    @Override
    public BaseResponseDTO isValidDocketNumber(String docketNumber) throws CourierTrackingException {

        List<DtdcActivity> dtdcActivities = dtdcExternalService.trackCourier(docketNumber);

        // The first activity whose type matches decides the outcome, and activities with a null
        // type are ignored. Within one activity, "invalid" is tested before "no data". For
        // example, types "In Transit" then "No Data Found" end in INACTIVE_DOCKET_NUMBER.
        for (DtdcActivity dtdcActivity : dtdcActivities) {
            if (dtdcActivity.getActivityType() == null) {
                continue;
            }

            if (dtdcActivity.getActivityType().toLowerCase().contains("invalid")) {
                throw new CourierTrackingException(ResponseDtoCodeEnum.INVALID_DOCKET_NUMBER, "Docket number is not valid");
            }

            if (dtdcActivity.getActivityType().toLowerCase().contains("no data")){
                throw new CourierTrackingException(ResponseDtoCodeEnum.INACTIVE_DOCKET_NUMBER, "Docket number is not active");
            }
        }

        // Reached only when no activity type matched, including when the list is empty.
        BaseResponseDTO baseResponseDTO = new BaseResponseDTO();
        baseResponseDTO.setMessage("Docket number is valid");
        return baseResponseDTO;
    }

    /**
     * Applies the same substring rule as isValidDocketNumber but returns a boolean instead of
     * throwing. It returns true for an empty list or when all types are null.
     */
    private boolean isValidActivity(List<DtdcActivity> dtdcActivities) {

        for (DtdcActivity dtdcActivity : dtdcActivities) {
            if (dtdcActivity.getActivityType() == null) {
                continue;
            }

            String activityType = dtdcActivity.getActivityType().toLowerCase();

            if (activityType.contains("invalid") || activityType.contains("no data")) {
                return false;
            }
        }

        return true;
    }

    private CourierActivity getCourierActivity(DtdcActivity dtdcActivity) {
        CourierActivity courierActivity = new CourierActivity();
        courierActivity.setActivityStatus(ActivityStatus.getStatusFromValue(dtdcActivity.getDeliveryStatus()));
        courierActivity.setLocation(dtdcActivity.getOrigin());
        courierActivity.setActivityDetail(dtdcActivity.getActivityType());

        // Date and time are joined with one space to fit the "dd-MM-yyyy HH:mm" pattern. A null
        // part becomes the text "null", which fails to parse.
        String targetDate = dtdcActivity.getDateWithNoSuffix() + " " + dtdcActivity.getTime();
        try {
            Date date;
            synchronized (simpleDateFormat) {
                date = simpleDateFormat.parse(targetDate);
            }
            courierActivity.setActivityTime(date.getTime());
        } catch (ParseException e) {
            log.error("Not a valid date {}", targetDate);
        }
        return courierActivity;
    }

    private CourierActivity getInvalidCourierActivity() {
        CourierActivity courierActivity = new CourierActivity();
        courierActivity.setActivityStatus(ActivityStatus.INVALID_DOCKET);
        // No vendor event exists for an invalid docket, so the current time stands in as the
        // activity time.
        courierActivity.setActivityTime(System.currentTimeMillis());
        courierActivity.setActivityDetail("NA");
        courierActivity.setLocation("NA");
        return courierActivity;
    }
}
