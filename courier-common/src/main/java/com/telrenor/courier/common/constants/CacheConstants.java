/*
 * Cache names share one prefix, so CLIENT_CRED_CACHE evaluates to
 * "courierTracking:clientCredCache".
 */
package com.telrenor.courier.common.constants;

public class CacheConstants {
    private CacheConstants() {
    }

    public static final String CACHE_PREFIX ="courierTracking";
    public static final String CLIENT_CRED_CACHE = CACHE_PREFIX + ":clientCredCache";
}
