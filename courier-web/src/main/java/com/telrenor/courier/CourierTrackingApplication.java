package com.telrenor.courier;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * Starts the courier tracking back end. Scanning com.telrenor also finds the athena library's beans.
 */
@EnableCaching
@SpringBootApplication(scanBasePackages = "com.telrenor")
public class CourierTrackingApplication {

    public static void main(String[] args) {
        SpringApplication.run(CourierTrackingApplication.class, args);
    }
}
