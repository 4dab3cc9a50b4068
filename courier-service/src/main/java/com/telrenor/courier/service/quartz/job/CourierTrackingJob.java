/*
 * Runs one scheduled courier tracking step for a single docket. The job reads the vendor, docket,
 * client source and job key name from its merged data map. If the vendor is missing or the docket
 * is empty, it deletes its own scheduled job. Otherwise it hands the values to
 * TrackingService.executeTrackingJob.
 */
package com.telrenor.courier.service.quartz.job;

import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.common.constants.CommonConstants;
import com.telrenor.courier.common.exception.CourierTrackingException;
import com.telrenor.courier.service.TrackingService;
import com.telrenor.courier.service.quartz.service.CourierTrackingJobService;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;
import org.springframework.stereotype.Component;

@Component
public class CourierTrackingJob extends QuartzJobBean {

    private static final Logger log = LoggerFactory.getLogger(CourierTrackingJob.class);

    @Autowired
    private CourierTrackingJobService courierTrackingJobService;

    @Autowired
    private TrackingService trackingService;

    @Override
    protected void executeInternal(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // The merged map combines the JobDetail's data with the trigger's, with trigger entries
        // taking precedence, so values passed to AbstractJobService.scheduleJob are visible here.
        JobDataMap jobDataMap = jobExecutionContext.getMergedJobDataMap();

        String clientSource = jobDataMap.getString(CommonConstants.JD_CLIENT_SOURCE);
        // The vendor is stored as an object rather than a string, so this cast needs the stored
        // value to be a CourierVendor instance.
        CourierVendor courierVendor = (CourierVendor) jobDataMap.get(CommonConstants.JD_VENDOR);
        String docketNumber = jobDataMap.getString(CommonConstants.JD_DOCKET);
        String jobKeyName = jobDataMap.getString(CommonConstants.JD_JOB_KEY_NAME);

        if (Objects.isNull(courierVendor) || StringUtils.isEmpty(docketNumber)) {
            log.error("Either courier vendor or docket number is not valid");
            // Deleting the job keeps it from firing again with the same unusable data. A failure
            // is only logged, and the method still returns without tracking.
            try {
                courierTrackingJobService.deleteJob(jobKeyName);
            } catch (CourierTrackingException e) {
                log.error("Something went wrong while deleting job {}", jobKeyName);
            }
            return;
        }

        trackingService.executeTrackingJob(jobKeyName, clientSource, docketNumber, courierVendor);
    }
}
