/*
 * Tests frequency parsing on a UtilsService bean taken from a Spring context that holds only that
 * class, started once before all tests and closed after them. Each space-separated token adds its
 * own seconds. One bad token, an empty string or a bare number fails the whole value with
 * INVALID_ARGUMENT_ERROR.
 */
package com.telrenor.courier.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;
import com.telrenor.courier.common.exception.CourierTrackingException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class UtilsServiceTest {

    private static AnnotationConfigApplicationContext context;
    private static UtilsService utilsService;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(UtilsService.class);
        utilsService = context.getBean(UtilsService.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void sumsEveryTokenInSeconds() throws CourierTrackingException {
        // 1d 2H 30m is 86400 + 7200 + 1800 = 95400 seconds, so day, upper-case hour and minute
        // units are all accepted.
        assertEquals(95400, utilsService.getFrequencyInSeconds("1d 2H 30m"));
    }

    @Test
    void rejectsAWholeValueForOneBadToken() {
        for (String frequency : new String[] {"1d 2X", "m", "", "5"}) {
            CourierTrackingException e = assertThrows(CourierTrackingException.class, () -> utilsService.getFrequencyInSeconds(frequency));
            assertEquals(ResponseDtoCodeEnum.INVALID_ARGUMENT_ERROR, e.getResponseDtoCodeEnum());
        }
    }
}
