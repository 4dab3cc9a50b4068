/*
 * Fetches a docket's tracking activities from the endpoint set by the dtdc.courier.tracking.url
 * property and returns them as a list. trackCourier calls getDtdcActivities, which builds a GET
 * request with the docket as a query parameter, sends it through the shared RestTemplate from
 * RestService, and parses the JSON body into an array. Transport errors give an empty list, while
 * parse and other errors become CourierTrackingException.
 */
package com.telrenor.courier.external.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telrenor.courier.client.dto.response.DtdcActivity;
import com.telrenor.courier.common.exception.CourierTrackingException;
import com.telrenor.courier.external.service.network.RestService;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class DtdcExternalService {

	private static final Logger log = LoggerFactory.getLogger(DtdcExternalService.class);

	@Autowired
	private RestService restService;
	
	@Autowired
	private ObjectMapper objectMapper;
	
	@Value("${dtdc.courier.tracking.url}")
	private String dtdcTrackingUrl;
	
	/**
	 * An empty list can mean either a reply holding no activities or a failed call, so callers
	 * cannot tell the two apart.
	 */
	public List<DtdcActivity> trackCourier(String docketNumber) throws CourierTrackingException {
		try {
			DtdcActivity[] dtdcActivities = getDtdcActivities(docketNumber);
			// Arrays.asList returns a fixed-size list backed by the array, so adding to or
			// removing from it throws UnsupportedOperationException.
			return Arrays.asList(dtdcActivities);
		} catch (RestClientException e) {
			log.error("Exception while calling DTDC external service docket: {}", docketNumber, e);
			return Collections.emptyList();
		} catch (Exception e) {
			log.error("Something went wrong while tracking docket {} for DTDC", docketNumber);
			throw new CourierTrackingException("Unable to track courier for DTDC");
		}
	}
	
	private DtdcActivity[] getDtdcActivities(String docketNumber) throws CourierTrackingException {
		RestTemplate restTemplate = restService.getRestTemplate();
		// For docket D123 the configured URL gets the query
		// submitName=getLoadMovementDetails&cnNo=D123 appended.
		URI dtdcUri = UriComponentsBuilder.fromUriString(dtdcTrackingUrl).queryParam("submitName", "getLoadMovementDetails")
				.queryParam("cnNo", docketNumber).build().toUri();
		RequestEntity requestEntity = new RequestEntity(HttpMethod.GET, dtdcUri);
		// A RestClientException raised here passes up uncaught to trackCourier's first handler,
		// which turns it into an empty list.
		ResponseEntity<String> exchange = restTemplate.exchange(requestEntity, String.class);
		try {
			return objectMapper.readValue(exchange.getBody(), DtdcActivity[].class);
		} catch (IOException e) {
			log.error("Error while parsing DTDC response for docket number {}", docketNumber, e);
			throw new CourierTrackingException("Unable to parse response from DTDC");
		}
	}

}
