package com.telrenor.athena.base.service.config;

import lombok.Data;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * Timeouts of the HTTP clients, in milliseconds.
 */
@Data
@Component
public class HttpClientConfig {

    private int connectTimeout = 5000;
    private int readTimeout = 30000;
}
