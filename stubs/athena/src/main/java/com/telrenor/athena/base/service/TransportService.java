/*
 * Wraps one RestTemplate built from the timeout config. GET adds the params as encoded query
 * parameters, and POST sends the body as JSON; both ask for JSON back. Each call logs its method
 * and URL under the initials, and any RestClientException, error statuses included, is rethrown as
 * a TransportException.
 */
package com.telrenor.athena.base.service;

import com.telrenor.athena.base.exception.TransportException;
import com.telrenor.athena.base.http.RestTemplateBuilder;
import com.telrenor.athena.base.service.config.HttpClientConfig;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * Calls a JSON service over HTTP; initials name the called service in the log.
 */
@Service
public class TransportService {

    private static final Logger log = LoggerFactory.getLogger(TransportService.class);

    private final RestTemplate restTemplate;

    @Autowired
    public TransportService(HttpClientConfig httpClientConfig) {
        this.restTemplate = RestTemplateBuilder.createNewRestTemplate(httpClientConfig);
    }

    public <T> T executeGet(String url, Map<String, String> params, Map<String, String> headers, Class<T> type,
                            String initials) throws TransportException {
        UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(url);
        params.forEach(uriBuilder::queryParam);
        return execute(HttpMethod.GET, uriBuilder.encode().toUriString(), new HttpEntity<>(getHttpHeaders(headers)), type, initials);
    }

    public <T> T executePost(String url, Object body, Map<String, String> headers, Class<T> type, String initials)
            throws TransportException {
        HttpHeaders httpHeaders = getHttpHeaders(headers);
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        return execute(HttpMethod.POST, url, new HttpEntity<>(body, httpHeaders), type, initials);
    }

    private <T> T execute(HttpMethod method, String url, HttpEntity<?> entity, Class<T> type, String initials)
            throws TransportException {
        log.info("[{}] {} {}", initials, method, url);
        try {
            return restTemplate.exchange(url, method, entity, type).getBody();
        } catch (RestClientException e) {
            log.error("[{}] {} {} failed: {}", initials, method, url, e.getMessage());
            throw new TransportException(initials + " call failed: " + e.getMessage(), e);
        }
    }

    private HttpHeaders getHttpHeaders(Map<String, String> headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        httpHeaders.setAll(headers);
        return httpHeaders;
    }
}
