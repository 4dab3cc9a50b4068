/*
 * Builds a RestTemplate whose plain JDK request factory applies the config's two timeouts.
 */
package com.telrenor.athena.base.http;

import com.telrenor.athena.base.service.config.HttpClientConfig;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 */
public class RestTemplateBuilder {

    private RestTemplateBuilder() {
    }

    public static RestTemplate createNewRestTemplate(HttpClientConfig httpClientConfig) {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setConnectTimeout(httpClientConfig.getConnectTimeout());
        requestFactory.setReadTimeout(httpClientConfig.getReadTimeout());
        return new RestTemplate(requestFactory);
    }
}
