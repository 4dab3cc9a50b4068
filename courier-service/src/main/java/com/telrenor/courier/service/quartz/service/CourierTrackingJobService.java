/*
 * Schedules CourierTrackingJob on a calendar interval and reuses the job and trigger building of
 * AbstractJobService, which resolves the COURIER_TRACKING group from the type argument.
 */
package com.telrenor.courier.service.quartz.service;

import com.telrenor.courier.common.constants.CommonConstants;
import com.telrenor.courier.service.quartz.job.CourierTrackingJob;

import org.quartz.CalendarIntervalScheduleBuilder;
import org.quartz.JobDataMap;
import org.quartz.ScheduleBuilder;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("COURIER_TRACKING")
public class CourierTrackingJobService extends AbstractJobService<CourierTrackingJob> {

    @Autowired
    public CourierTrackingJobService(Scheduler scheduler) {
        super(scheduler);
    }

    @Override
    protected ScheduleBuilder scheduleBuilder(JobDataMap jobDataMap) {
        // JD_TRACKING_FREQ is the interval in seconds, and the cast needs it stored as an Integer;
        // e.g. 300 repeats the job every five minutes from its start time.
        return  CalendarIntervalScheduleBuilder.calendarIntervalSchedule()
                .withIntervalInSeconds((int) jobDataMap.get(CommonConstants.JD_TRACKING_FREQ));
    }
}
