/*
 * Base for services that put one kind of Quartz job on the scheduler. Each subclass fixes the job
 * class through its type argument, and that class selects a JobDetailTriggerGroup that supplies
 * group names and descriptions. scheduleJob builds a durable JobDetail from the data map, then a
 * trigger bound to it using the subclass's repeat schedule, and registers both. deleteJob removes
 * a job by name within the same job group.
 */
package com.telrenor.courier.service.quartz.service;

import com.telrenor.courier.common.constants.CommonConstants;
import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;
import com.telrenor.courier.common.exception.CourierTrackingException;
import com.telrenor.courier.service.quartz.enums.JobDetailTriggerGroup;

import java.beans.ConstructorProperties;
import java.sql.Date;
import java.util.UUID;

import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.ScheduleBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.core.GenericTypeResolver;
import org.springframework.scheduling.quartz.QuartzJobBean;

public abstract class AbstractJobService<T extends QuartzJobBean> {

    /**
     * Resolved from the concrete subclass, e.g. CourierTrackingJob for CourierTrackingJobService;
     * it must stay declared before detailTriggerGroup because field initializers run in order.
     */
    private final Class<T> clazz = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), AbstractJobService.class);
    private final JobDetailTriggerGroup detailTriggerGroup = JobDetailTriggerGroup.getJobDetailGroupForClass(clazz);

    private Scheduler scheduler;
    /**
     * Twenty seconds in milliseconds, used when the data map holds no JD_START_AFTER entry.
     */
    private static final Long DEFAULT_START_DELAY = 20 * 1000L;

    public JobKey scheduleJob(JobDataMap jobDataMap) throws SchedulerException {
        JobDetail jobDetail = buildJobDetail(jobDataMap);
        Trigger trigger = buildJobTrigger(jobDetail, jobDataMap);
        scheduler.scheduleJob(jobDetail, trigger);

        return jobDetail.getKey();
    }

    protected JobDetail buildJobDetail(JobDataMap jobDataMap) {
        // The job name is JD_JOB_KEY_NAME when present, otherwise a random UUID, and
        // buildJobTrigger reuses that name for the trigger; storeDurably keeps the job stored even
        // when it has no trigger.
        return JobBuilder.newJob(detailTriggerGroup.getJobClass())
                .withIdentity(jobDataMap.getOrDefault(CommonConstants.JD_JOB_KEY_NAME, UUID.randomUUID().toString()).toString(), detailTriggerGroup.getJobGroup())
                .withDescription(detailTriggerGroup.getJobDescription())
                .usingJobData(jobDataMap)
                .storeDurably()
                .build();
    }

    protected Trigger buildJobTrigger(JobDetail jobDetail, JobDataMap jobDataMap) {
        // Start time is now plus JD_START_AFTER milliseconds, and the cast needs that value stored
        // as a Long; e.g. 5000L starts the first run five seconds after scheduling, and a missing
        // value gives twenty seconds.
        return TriggerBuilder.newTrigger()
                .forJob(jobDetail)
                .withIdentity(jobDetail.getKey().getName(), detailTriggerGroup.getTriggerGroup())
                .withDescription(detailTriggerGroup.getTriggerDescription())
                .startAt(new Date(System.currentTimeMillis() +
                        ((jobDataMap.get(CommonConstants.JD_START_AFTER) != null)? (long) jobDataMap.get(CommonConstants.JD_START_AFTER): DEFAULT_START_DELAY)))
                .withSchedule(scheduleBuilder(jobDataMap))
                .build();
    }

    public void deleteJob(String jobKeyName) throws CourierTrackingException{
        try {
            // Quartz deletes the job together with its triggers; the key must use the same job
            // group as buildJobDetail to find it.
            scheduler.deleteJob(JobKey.jobKey(jobKeyName, detailTriggerGroup.getJobGroup()));
        } catch (SchedulerException e) {
            throw new CourierTrackingException(ResponseDtoCodeEnum.JOB_DELETION_FAILED, "Job deletion failed");
        }
    }

    @ConstructorProperties({"scheduler"})
    public AbstractJobService(final Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Supplies the repeat pattern for the trigger built in buildJobTrigger.
     */
    abstract ScheduleBuilder scheduleBuilder(JobDataMap jobDataMap);
}
