/*
 * Holds shared string constants, including keys grouped under the job-data heading, in a class
 * whose private constructor blocks instantiation, so all members are read statically.
 */
package com.telrenor.courier.common.constants;

public class CommonConstants {

    private CommonConstants() {}

    /**
     * The default tracking frequency is kept as text and is not parsed anywhere in this class.
     */
    public static final String DEFAULT_TRACKING_FREQUENCY = "2H";

    public static final String DELIMITER = ":";

    public static final String CLIENT_SOURCE = "cs";
    public static final String CLIENT_PASSWORD = "cp";

    //JOB DATA
    public static final String JD_CLIENT_SOURCE = "clientSource";
    public static final String JD_VENDOR = "vendor";
    public static final String JD_DOCKET = "docketNumber";
    public static final String JD_TRACKING_FREQ = "trackingFrequency";
    public static final String JD_JOB_KEY_NAME = "jobKeyName";
    public static final String JD_START_AFTER = "startAfter";


}
