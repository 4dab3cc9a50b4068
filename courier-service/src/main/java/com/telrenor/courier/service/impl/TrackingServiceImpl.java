/*
 * Checks docket numbers and fetches live tracking through a vendor-specific CourierService, keeps
 * one tracking request per vendor and docket in MySQL, and drives Quartz polling jobs for those
 * requests. Registration saves or reactivates a request and schedules a job keyed "vendor-docket".
 * Each job run goes through executeTrackingJob, which asks the vendor for the present status,
 * stores it in the request's linked TrackingActivity when it is newer, and publishes a milestone
 * event to the client's topic. Tracking ends when the client disables it, or when a run sees
 * DELIVERED or INVALID_DOCKET; both flip the active flag and delete the job under the same key.
 */
package com.telrenor.courier.service.impl;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.athena.queue.PublishService;
import com.telrenor.athena.queue.exception.PublishFailedException;
import com.telrenor.courier.client.dto.enums.ActivityStatus;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.pubsub.CourierMilestonePubSubDto;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.dto.response.CourierActivity;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.dto.response.LatestCourierActivity;
import com.telrenor.courier.common.constants.CommonConstants;
import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;
import com.telrenor.courier.common.exception.CourierTrackingException;
import com.telrenor.courier.repository.mysql.entity.ClientCredentials;
import com.telrenor.courier.repository.mysql.entity.TrackingActivity;
import com.telrenor.courier.repository.mysql.entity.TrackingRequest;
import com.telrenor.courier.repository.mysql.repo.ClientCredentialsMysqlRepository;
import com.telrenor.courier.repository.mysql.repo.TrackingActivityMysqlRepository;
import com.telrenor.courier.repository.mysql.repo.TrackingRequestMysqlRepository;
import com.telrenor.courier.service.CourierService;
import com.telrenor.courier.service.TrackingService;
import com.telrenor.courier.service.factory.CourierServiceFactory;
import com.telrenor.courier.service.factory.JobServiceFactory;
import com.telrenor.courier.service.quartz.enums.JobDetailTriggerGroup;
import com.telrenor.courier.service.quartz.service.AbstractJobService;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobDataMap;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class TrackingServiceImpl implements TrackingService {

    private static final Logger log = LoggerFactory.getLogger(TrackingServiceImpl.class);

    @Autowired
    private CourierServiceFactory courierServiceFactory;

    @Autowired
    private JobServiceFactory jobServiceFactory;

    @Autowired
    private TrackingRequestMysqlRepository trackingRequestMysqlRepository;

    @Autowired
    private TrackingActivityMysqlRepository trackingActivityMysqlRepository;

    @Autowired
    private ClientCredentialsMysqlRepository clientCredentialsMysqlRepository;

    /**
     * Publisher picked by bean qualifier; publishActivity uses it to send milestone events to each
     * client's topic.
     */
    @Autowired
    @Qualifier("snsPublishService")
    private PublishService snsPublishService;

    /**
     * Turns frequency text into seconds when a new tracking request is built.
     */
    @Autowired
    private UtilsService utilsService;

    /**
     * Delegates to the vendor service chosen by the factory and returns its response unchanged.
     */
    @Override
    public BaseResponseDTO isValidDocketNumber(String docketNumber, CourierVendor courierVendor) throws CourierTrackingException {
        CourierService courierService = this.courierServiceFactory.getCourierService(courierVendor);
        return courierService.isValidDocketNumber(docketNumber);
    }

    /**
     * Queries the vendor live each call; nothing is read from or written to the database.
     */
    @Override
    public CourierActivityTrack trackCourier(String docketNumber, CourierVendor courierVendor) throws CourierTrackingException {
        CourierService courierService = this.courierServiceFactory.getCourierService(courierVendor);
        return courierService.trackCourier(docketNumber);
    }

    /**
     * Reads only the stored last activity and never calls the vendor. An unregistered docket gives
     * NO_SUCH_REGISTERED_DOCKET. A registered docket that no job run has yet given an activity
     * gives NO_COURIER_STATUS_FOUND.
     */
    @Override
    public LatestCourierActivity getLatestCourierStatus(String docketNumber, CourierVendor courierVendor)
        throws CourierTrackingException {
        Optional<TrackingRequest> trackingRequestOpt = this.trackingRequestMysqlRepository.findByVendorAndDocketNumber(courierVendor, docketNumber);
        if (trackingRequestOpt.isPresent()) {
            TrackingActivity trackingActivity = trackingRequestOpt.get().getTrackingActivity();
            if (trackingActivity == null) {
                throw new CourierTrackingException(ResponseDtoCodeEnum.NO_COURIER_STATUS_FOUND, "Docket registered, but no status update found");
            } else {
                LatestCourierActivity latestCourierActivity = new LatestCourierActivity();
                CourierActivity courierActivity = new CourierActivity();
                // Entity field names differ from the DTO: activityAt becomes activityTime and
                // activityPlace becomes location.
                courierActivity.setActivityStatus(trackingActivity.getActivityStatus());
                courierActivity.setActivityDetail(trackingActivity.getActivityDetail());
                courierActivity.setActivityTime(trackingActivity.getActivityAt());
                courierActivity.setLocation(trackingActivity.getActivityPlace());
                latestCourierActivity.setCourierActivity(courierActivity);
                return latestCourierActivity;
            }
        } else {
            throw new CourierTrackingException(ResponseDtoCodeEnum.NO_SUCH_REGISTERED_DOCKET, "No such registered docket number found");
        }
    }

    @Override
    @Transactional(rollbackOn = Exception.class)
    public BaseResponseDTO registerForTracking(TrackingRegistrationDto trackingRegistrationDto, String clientSource)
        throws CourierTrackingException {
        CourierService courierService = this.courierServiceFactory.getCourierService(trackingRegistrationDto.getCourierVendor());
        // The returned DTO is discarded, so this check can only stop registration by throwing.
        if (trackingRegistrationDto.isValidate()) {
            courierService.isValidDocketNumber(trackingRegistrationDto.getDocketNumber());
        }
        // Covers both null and empty text. For an existing request the frequency is not read
        // again, so the default only matters for new ones.
        if (StringUtils.isEmpty(trackingRegistrationDto.getTrackingFrequency())) {
            trackingRegistrationDto.setTrackingFrequency(CommonConstants.DEFAULT_TRACKING_FREQUENCY);
        }
        // An existing request is reused as stored: its client source and frequency are not
        // replaced from this call, and re-registering only sets it active again.
        Optional<TrackingRequest> trackingRequestOpt = this.trackingRequestMysqlRepository
                .findByVendorAndDocketNumber(trackingRegistrationDto.getCourierVendor(), trackingRegistrationDto.getDocketNumber());
        TrackingRequest trackingRequest;
        if (trackingRequestOpt.isPresent()) {
            trackingRequest = trackingRequestOpt.get();
        } else {
            trackingRequest = this.getTrackingRequest(trackingRegistrationDto, clientSource);
        }
        trackingRequest.setActive(true);
        // Saved before scheduling. With rollbackOn = Exception.class, a scheduling failure wrapped
        // below as CourierTrackingException rolls this save back.
        this.trackingRequestMysqlRepository.save(trackingRequest);

        AbstractJobService courierJobService = this.jobServiceFactory.getJobService(JobDetailTriggerGroup.COURIER_TRACKING);
        try {
            courierJobService.scheduleJob(this.getTrackingJobMap(trackingRequest, trackingRegistrationDto.isValidate()));
        } catch (SchedulerException e) {
            throw new CourierTrackingException(ResponseDtoCodeEnum.COURIER_REGISTRATION_FAILED, "Courier tracking registration failed");
        }
        BaseResponseDTO baseResponseDTO = new BaseResponseDTO();
        baseResponseDTO.setMessage("Registered successfully for tracking");
        return baseResponseDTO;
    }

    /**
     * Builds an unsaved request and leaves the active flag to the caller. A bad frequency string
     * throws INVALID_ARGUMENT_ERROR before anything is stored, e.g. "1h 30m" is stored as 5400
     * seconds.
     */
    private TrackingRequest getTrackingRequest(TrackingRegistrationDto trackingRegistrationDto, String clientSource)
        throws CourierTrackingException {
        Integer frequencyInSeconds = this.utilsService.getFrequencyInSeconds(trackingRegistrationDto.getTrackingFrequency());
        TrackingRequest trackingRequest = new TrackingRequest();
        trackingRequest.setClientSource(clientSource);
        trackingRequest.setDocketNumber(trackingRegistrationDto.getDocketNumber());
        trackingRequest.setTrackingFrequency(frequencyInSeconds);
        trackingRequest.setVendor(trackingRegistrationDto.getCourierVendor());
        return trackingRequest;
    }

    /**
     * The checks run in a fixed order: unknown docket, then a caller whose client source differs
     * from the one that registered it, then an already inactive request. Only the registering
     * client can disable tracking.
     */
    @Override
    @Transactional(rollbackOn = Exception.class)
    public BaseResponseDTO disableTracking(DisableTrackingDto disableTrackingDto, String clientSource) throws CourierTrackingException {
        Optional<TrackingRequest> trackingRequestOpt = this.trackingRequestMysqlRepository
                .findByVendorAndDocketNumber(disableTrackingDto.getCourierVendor(), disableTrackingDto.getDocketNumber());
        if (trackingRequestOpt.isPresent()) {
            TrackingRequest trackingRequest = trackingRequestOpt.get();
            if (!trackingRequest.getClientSource().equals(clientSource)) {
                log.info("Client source {} not authorised for docket: {}, vendor: {} pair", clientSource, disableTrackingDto.getDocketNumber(),
                        disableTrackingDto.getCourierVendor());
                throw new CourierTrackingException(ResponseDtoCodeEnum.UNAUTHORIZED_ACCESS,
                        "Client not authorized for given Docket and Vendor pair");
            } else if (!trackingRequest.isActive()) {
                log.info("docket: {}, vendor: {} is not active", disableTrackingDto.getDocketNumber(), disableTrackingDto.getCourierVendor());
                throw new CourierTrackingException(ResponseDtoCodeEnum.INACTIVE_DOCKET_NUMBER, "Docket number is already inactive");
            }
            // No explicit save follows; the change reaches the database through the surrounding
            // transaction on the entity loaded above.
            trackingRequest.setActive(false);
            AbstractJobService trackingJobService = this.jobServiceFactory.getJobService(JobDetailTriggerGroup.COURIER_TRACKING);
            // The key is rebuilt from vendor and docket in the same way as at scheduling, so it
            // names the job created by registerForTracking.
            trackingJobService.deleteJob(this.getTrackingJobKeyName(disableTrackingDto.getCourierVendor(), disableTrackingDto.getDocketNumber()));
            BaseResponseDTO baseResponseDTO = new BaseResponseDTO();
            baseResponseDTO.setMessage("Tracking disabled successfully");
            return baseResponseDTO;
        } else {
            throw new CourierTrackingException(ResponseDtoCodeEnum.NO_SUCH_REGISTERED_DOCKET, "No registered docket found");
        }
    }

    /**
     * Catches CourierTrackingException itself and only logs it, so a failed vendor call leaves the
     * job scheduled for its next run.
     */
    @Override
    public void executeTrackingJob(String jobKeyName, String clientSource, String docketNumber, CourierVendor courierVendor) {
        log.info("Executing tracking job for docket: {}, vendor: {}", docketNumber, courierVendor);
        AbstractJobService trackingJobService = this.jobServiceFactory.getJobService(JobDetailTriggerGroup.COURIER_TRACKING);
        try {
            // Only active requests count. When none is found, the job deletes itself so runs do
            // not continue for a disabled or unknown docket.
            Optional<TrackingRequest> trackingRequestOpt = this.trackingRequestMysqlRepository
                    .findByVendorAndDocketNumberAndIsActive(courierVendor, docketNumber, true);
            if (!trackingRequestOpt.isPresent()) {
                log.error("No active courier tracking request found, vendor {}, docket {}", courierVendor, docketNumber);
                trackingJobService.deleteJob(jobKeyName);
                return;
            }
            CourierService courierService = this.courierServiceFactory.getCourierService(courierVendor);
            Optional<CourierActivity> courierActivityOpt = courierService.presentCourierStatus(docketNumber);
            // An empty vendor answer changes nothing and keeps the job, so the next run tries
            // again.
            if (!courierActivityOpt.isPresent()) {
                log.error("No courier activity received for docket: {}, vendor: {}", docketNumber, courierVendor);
                return;
            }
            CourierActivity courierActivity = courierActivityOpt.get();
            TrackingRequest trackingRequest = trackingRequestOpt.get();
            // The first successful run creates the activity and links it to the request; later
            // runs overwrite that single row in place.
            TrackingActivity trackingActivity = trackingRequest.getTrackingActivity();
            if (trackingActivity == null) {
                trackingActivity = new TrackingActivity();
                trackingRequest.setTrackingActivity(trackingActivity);
            }
            // Accepts a status when nothing is stored yet, when its time is strictly later, or
            // when it is INVALID_DOCKET whatever its time. With a stored time of 1000, a vendor
            // time of 1000 is ignored, while 1500 is stored and published.
            if (trackingActivity.getActivityAt() == null || courierActivity.getActivityTime() > trackingActivity.getActivityAt()
                    || ActivityStatus.INVALID_DOCKET.equals(courierActivity.getActivityStatus())) {
                log.info("Milestone event found for vendor {}, docket {}", courierVendor, docketNumber);
                trackingActivity.setActivityStatus(courierActivity.getActivityStatus());
                trackingActivity.setActivityAt(courierActivity.getActivityTime());
                trackingActivity.setActivityDetail(courierActivity.getActivityDetail());
                trackingActivity.setActivityPlace(courierActivity.getLocation());
                this.trackingActivityMysqlRepository.save(trackingActivity);
                // DELIVERED and INVALID_DOCKET are terminal: the request goes inactive and this
                // run deletes its own job.
                if (ActivityStatus.DELIVERED.equals(courierActivity.getActivityStatus())
                        || ActivityStatus.INVALID_DOCKET.equals(courierActivity.getActivityStatus())) {
                    String docketStatus = ActivityStatus.DELIVERED.equals(courierActivity.getActivityStatus()) ? "delivered now"
                            : "invalid";
                    log.info("Docket {}, Vendor {} is " + docketStatus, docketNumber, courierVendor);
                    trackingRequest.setActive(false);
                    trackingJobService.deleteJob(jobKeyName);
                }
                // Persists the new activity link and any change to the active flag, in every
                // milestone case.
                this.trackingRequestMysqlRepository.save(trackingRequest);
                // Publishing comes after both saves. publishActivity only logs publish failures,
                // so the stored state never waits on the publish.
                this.publishActivity(clientSource, docketNumber, courierVendor, courierActivity);
            }

        } catch (CourierTrackingException e) {
            log.error("Could not get the present courier status docket number {}, vendor {}", docketNumber, courierVendor, e);
        }
    }

    /**
     * Re-sends the stored last activity for each given request id. Ids with no row and requests
     * with no activity are skipped, and the reply reports success either way.
     */
    @Override
    public BaseResponseDTO publishLatestStatus(List<Long> requestIds) throws CourierTrackingException {
        Iterable<TrackingRequest> trackingRequests = this.trackingRequestMysqlRepository.findAllById(requestIds);
        trackingRequests.forEach(trackingRequest -> {
            TrackingActivity trackingActivity = trackingRequest.getTrackingActivity();
            if (trackingActivity != null) {
                CourierActivity courierActivity = new CourierActivity();
                courierActivity.setActivityDetail(trackingActivity.getActivityDetail());
                courierActivity.setActivityStatus(trackingActivity.getActivityStatus());
                courierActivity.setActivityTime(trackingActivity.getActivityAt());
                courierActivity.setLocation(trackingActivity.getActivityPlace());
                // Uses the stored request's own client source, vendor and docket, so each event
                // goes to the client that registered it.
                this.publishActivity(trackingRequest.getClientSource(), trackingRequest.getDocketNumber(), trackingRequest.getVendor(),
                        courierActivity);
            }
        });
        BaseResponseDTO baseResponseDTO = new BaseResponseDTO();
        baseResponseDTO.setMessage("Activity packets pushed successfully");
        return baseResponseDTO;
    }

    /**
     * Called for new milestones and for re-sends. A failed publish is logged and dropped, and is
     * not retried here.
     */
    private void publishActivity(String clientSource, String docketNumber, CourierVendor courierVendor, CourierActivity courierActivity) {
        CourierMilestonePubSubDto courierMilestonePubSubDto = this.getCourierMilestonePubSubDto(courierVendor, docketNumber, courierActivity);
        log.info("Milestone event received for docketNumber:{}, courierVendor:{}, client:{}, event:{}", docketNumber, courierVendor, clientSource,
                courierMilestonePubSubDto);
        // get the clientSource details
        ClientCredentials clientCredentials = clientCredentialsMysqlRepository.findByClientSource(clientSource);
        try {
            // The topic comes from the client's credentials row through a supplier passed to the
            // publisher.
            this.snsPublishService.publish(() -> clientCredentials.getClientTopic(), courierMilestonePubSubDto);
        } catch (PublishFailedException e) {
            log.error("Failed while publishing milestone event for docketNumber:{}, courierVendor:{}, client:{} ", docketNumber, courierVendor,
                    clientSource, courierMilestonePubSubDto, e);
        }
    }

    /**
     * The id uses the same "vendor-docket" form as the job key. The delivered flag is true only
     * for DELIVERED. The activity detail is not copied into the event.
     */
    private CourierMilestonePubSubDto getCourierMilestonePubSubDto(CourierVendor courierVendor, String docketNumber,
        CourierActivity courierActivity) {
        CourierMilestonePubSubDto courierMilestonePubSubDto = new CourierMilestonePubSubDto();
        courierMilestonePubSubDto.setId(courierVendor + "-" + docketNumber);
        courierMilestonePubSubDto.setCourierVendor(courierVendor);
        courierMilestonePubSubDto.setDocketNumber(docketNumber);
        courierMilestonePubSubDto.setActivityStatus(courierActivity.getActivityStatus());
        courierMilestonePubSubDto.setActivityTime(courierActivity.getActivityTime());
        courierMilestonePubSubDto.setLocation(courierActivity.getLocation());
        courierMilestonePubSubDto.setDelivered(ActivityStatus.DELIVERED.equals(courierActivity.getActivityStatus()));
        return courierMilestonePubSubDto;
    }

    /**
     * Rejects any existing request for the vendor and docket, whether active or not.
     */
    private void validateForNewTracking(TrackingRegistrationDto trackingRegistrationDto) throws CourierTrackingException {
        Optional<TrackingRequest> trackingRequestOpt = this.trackingRequestMysqlRepository
                .findByVendorAndDocketNumber(trackingRegistrationDto.getCourierVendor(), trackingRegistrationDto.getDocketNumber());
        if (trackingRequestOpt.isPresent()) {
            throw new CourierTrackingException(ResponseDtoCodeEnum.TRACKING_ALREADY_EXIST, "Tracking request already present");
        }
    }

    /**
     * Carries everything a job run needs, so the run can work from the job data without reading
     * the request first.
     */
    private JobDataMap getTrackingJobMap(TrackingRequest trackingRequest, boolean docketValidated) {
        JobDataMap jobDataMap = new JobDataMap();
        jobDataMap.put(CommonConstants.JD_CLIENT_SOURCE, trackingRequest.getClientSource());
        jobDataMap.put(CommonConstants.JD_VENDOR, trackingRequest.getVendor());
        jobDataMap.put(CommonConstants.JD_DOCKET, trackingRequest.getDocketNumber());
        jobDataMap.put(CommonConstants.JD_TRACKING_FREQ, trackingRequest.getTrackingFrequency());
        jobDataMap.put(CommonConstants.JD_JOB_KEY_NAME, this.getTrackingJobKeyName(trackingRequest.getVendor(), trackingRequest.getDocketNumber()));
        // A docket not checked with the vendor at registration gets a start delay of two hours,
        // stored as 7,200,000 milliseconds.
        if (!docketValidated) {
            jobDataMap.put(CommonConstants.JD_START_AFTER, TimeUnit.HOURS.toMillis(2));
        }
        return jobDataMap;
    }

    /**
     * The vendor's string form, a hyphen, then the docket. Scheduling, deletion and the event id
     * all depend on this exact format.
     */
    private String getTrackingJobKeyName(CourierVendor vendor, String docketNumber) {
        return vendor + "-" + docketNumber;
    }

    /**
     * Re-registers requests whose last activity is INVALID_DOCKET. If days is zero or less, all of
     * them are taken; otherwise only those whose lastUpdatedDate is after a cutoff. For days = 3
     * the cutoff is the current time minus 259,200,000 ms.
     */
    @Override
    @Transactional(rollbackOn = Exception.class)
    public BaseResponseDTO retryValidatingInvalidDockets(int days) {
        List<TrackingActivity> trackingActivities;
        if (days <= 0)
            trackingActivities = this.trackingActivityMysqlRepository.findByActivityStatus(ActivityStatus.INVALID_DOCKET);
        else
            trackingActivities = this.trackingActivityMysqlRepository.findByActivityStatusAndLastUpdatedDateGreaterThan(
                ActivityStatus.INVALID_DOCKET,
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
            );
        // Fetches the requests linked to those activities; registerForTracking reuses each one.
        List<TrackingRequest> trackingRequests = this.trackingRequestMysqlRepository.findByTrackingActivityIn(trackingActivities);
        int successCount = 0;
        int failureCount = 0;
        for (TrackingRequest request : trackingRequests) {
            TrackingRegistrationDto trackingRegistrationDto = new TrackingRegistrationDto();
            // Forces a vendor check, so a docket that is still invalid is rejected now and an
            // accepted one is scheduled with no two-hour delay.
            trackingRegistrationDto.setValidate(true);
            trackingRegistrationDto.setDocketNumber(request.getDocketNumber());
            trackingRegistrationDto.setCourierVendor(request.getVendor());
            try {
                this.registerForTracking(trackingRegistrationDto, request.getClientSource());
                successCount++;
                log.info("Successfully registered for tracking courier vendor: {}, docket no.: {}", request.getVendor(), request.getDocketNumber());
                // Resetting the stored time to 0 makes any later vendor time count as newer, so
                // the next run replaces the INVALID_DOCKET status.
                request.getTrackingActivity().setActivityAt(0L);
                this.trackingActivityMysqlRepository.save(request.getTrackingActivity());
            } catch (CourierTrackingException e) {
                log.error("Failed to register courier vendor: {}, docket no.: {}", request.getVendor(), request.getDocketNumber());
                failureCount++;
            }
        }
        // Always returns the SUCCESS code; failures appear only in the message counts.
        return new BaseResponseDTO(ResponseDtoCodeEnum.SUCCESS.getCode(), "Tracking registration retry result: success: " + successCount + " failed: " + failureCount, null);
    }
}
