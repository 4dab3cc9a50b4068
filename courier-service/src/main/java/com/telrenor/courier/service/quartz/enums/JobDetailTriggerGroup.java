/*
 * Maps each Quartz job class to the group names and descriptions used when building its JobDetail
 * and Trigger. The static block fills a class-keyed lookup map from every constant once all
 * constants exist. getJobDetailGroupForClass reads that map and falls back to DEFAULT_JOB for any
 * class without a constant of its own.
 */
package com.telrenor.courier.service.quartz.enums;

import com.telrenor.courier.service.quartz.job.CourierTrackingJob;

import java.util.HashMap;
import java.util.Map;

import org.springframework.scheduling.quartz.QuartzJobBean;

public enum JobDetailTriggerGroup {
    COURIER_TRACKING(CourierTrackingJob.class,
            "courier-tracking-group",
            "Courier Tracking Job Detail",
            "courier-tracking-triggers",
            "Courier Tracking Trigger"
    ),
    DEFAULT_JOB(QuartzJobBean.class, "default-group", "Default Job Detail",
            "default-triggers", "Default Job Trigger"
    );

    private Class<? extends QuartzJobBean> jobClass;
    private String jobGroup;
    private String jobDescription;
    private String triggerGroup;
    private String triggerDescription;

    /**
     * Filled once by the static block; if two constants shared a job class, the later one in
     * declaration order would replace the earlier entry.
     */
    private static Map<Class<? extends QuartzJobBean>, JobDetailTriggerGroup> jobDetailsGroupMap = new HashMap<>();

    /**
     * For example, CourierTrackingJob.class yields COURIER_TRACKING, while an unlisted
     * QuartzJobBean subclass yields DEFAULT_JOB.
     */
    public static JobDetailTriggerGroup getJobDetailGroupForClass(Class<? extends QuartzJobBean> jobClass) {
        return jobDetailsGroupMap.getOrDefault(jobClass, DEFAULT_JOB);
    }

    static {
        // Static initializers run in textual order after the enum constants are built, so the map
        // field above is already non-null here.
        for (JobDetailTriggerGroup jobDetailTriggerGroup : values()) {
            jobDetailsGroupMap.put(jobDetailTriggerGroup.getJobClass(), jobDetailTriggerGroup);
        }
    }

    JobDetailTriggerGroup(final Class<? extends QuartzJobBean> jobClass, final String jobGroup, final String jobDescription,
                          final String triggerGroup, final String triggerDescription) {
        this.jobClass = jobClass;
        this.jobGroup = jobGroup;
        this.jobDescription = jobDescription;
        this.triggerGroup = triggerGroup;
        this.triggerDescription = triggerDescription;
    }

    public Class<? extends QuartzJobBean> getJobClass() {
        return jobClass;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getTriggerGroup() {
        return triggerGroup;
    }

    public String getTriggerDescription() {
        return triggerDescription;
    }
}
