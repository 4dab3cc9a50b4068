/*
 * Builds one RestTemplate from the injected HttpClientConfig during bean initialization and
 * returns that same instance to every caller, so all users share its settings.
 */
package com.telrenor.courier.external.service.network;

import com.telrenor.athena.base.http.RestTemplateBuilder;
import com.telrenor.athena.base.service.config.HttpClientConfig;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class RestService {

	@Autowired
	HttpClientConfig httpClientConfig;

	private RestTemplate restTemplate;

	@PostConstruct
	private void init() {
		restTemplate = RestTemplateBuilder.createNewRestTemplate(httpClientConfig);
	}

	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

}
