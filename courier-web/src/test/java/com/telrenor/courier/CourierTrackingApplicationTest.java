/*
 * Runs the whole back end on a random port against a local MariaDB test schema and drives it
 * through the real client library. DTDC's HTTP answers are faked by a MockRestServiceServer bound
 * to the RestTemplate inside RestService. Each test starts from empty tracking tables, two saved
 * clients and a client logged in as shop, and ends by clearing the Quartz scheduler so no job
 * outlives its test. Publishing is observed through a Mockito spy on SnsPublishService, and jobs
 * are fired on demand with runJob instead of waiting for their triggers.
 */
package com.telrenor.courier;

import static org.hamcrest.Matchers.endsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.client.ExpectedCount.manyTimes;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.telrenor.athena.base.dto.BaseResponseDTO;
import com.telrenor.athena.base.service.TransportService;
import com.telrenor.athena.base.service.config.HttpClientConfig;
import com.telrenor.athena.queue.SnsPublishService;
import com.telrenor.courier.client.dto.enums.ActivityStatus;
import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.client.dto.pubsub.CourierMilestonePubSubDto;
import com.telrenor.courier.client.dto.request.DisableTrackingDto;
import com.telrenor.courier.client.dto.request.TrackingRegistrationDto;
import com.telrenor.courier.client.dto.response.CourierActivity;
import com.telrenor.courier.client.dto.response.CourierActivityTrack;
import com.telrenor.courier.client.service.impl.CourierTrackingServiceImpl;
import com.telrenor.courier.external.service.network.RestService;
import com.telrenor.courier.repository.mysql.entity.ClientCredentials;
import com.telrenor.courier.repository.mysql.entity.TrackingRequest;
import com.telrenor.courier.repository.mysql.repo.ClientCredentialsMysqlRepository;
import com.telrenor.courier.repository.mysql.repo.TrackingActivityMysqlRepository;
import com.telrenor.courier.repository.mysql.repo.TrackingRequestMysqlRepository;
import com.telrenor.courier.service.TrackingService;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.CalendarIntervalTrigger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/courier_tracking_test?createDatabaseIfNotExist=true")
class CourierTrackingApplicationTest {

    /**
     * Each entry is one object of a DTDC history answer, with the date as day-month-year and the
     * time on a 24-hour clock. The back end reads these as Asia/Kolkata time, as the epoch
     * assertions below show.
     */
    private static final String IN_TRANSIT = entry("In transit", "16-12-2026", "18:20", "In Transit");
    private static final String DELIVERED = entry("Delivered to consignee", "17-12-2026", "12:00", "Delivered");

    @LocalServerPort
    private int port;
    @Autowired
    private TestRestTemplate testRestTemplate;
    @Autowired
    private RestService restService;
    @Autowired
    private Scheduler scheduler;
    @Autowired
    private TrackingService trackingService;
    @Autowired
    private ClientCredentialsMysqlRepository clientCredentialsMysqlRepository;
    @Autowired
    private TrackingRequestMysqlRepository trackingRequestMysqlRepository;
    @Autowired
    private TrackingActivityMysqlRepository trackingActivityMysqlRepository;
    /**
     * The spy keeps the real publish while letting tests count and inspect the calls. Spring
     * resets it after each test, so counts start at zero every time.
     */
    @SpyBean
    private SnsPublishService snsPublishService;

    private MockRestServiceServer dtdc;
    private CourierTrackingServiceImpl client;

    @BeforeEach
    void setUp() {
        trackingRequestMysqlRepository.deleteAll();
        trackingActivityMysqlRepository.deleteAll();
        // Each client carries a source, a password and a topic; milestones go to the registering
        // client's topic, which the delivery test checks as shop-topic.
        clientCredentialsMysqlRepository.save(new ClientCredentials("shop", "secret", "shop-topic"));
        clientCredentialsMysqlRepository.save(new ClientCredentials("other", "pass", "other-topic"));
        // Binding replaces the request factory of RestService's RestTemplate, so every DTDC call
        // in the test hits these expectations. ignoreExpectOrder lets several dockets' answers
        // match in any order.
        dtdc = MockRestServiceServer.bindTo(restService.getRestTemplate()).ignoreExpectOrder(true).build();
        // The client has its own TransportService, so its calls to the back end are real HTTP and
        // the mock server does not intercept them.
        client = new CourierTrackingServiceImpl(new TransportService(new HttpClientConfig()));
        client.registerClient("http://localhost:" + port, "shop", "secret");
    }

    @AfterEach
    void clearJobs() throws Exception {
        // Clearing removes the jobs and triggers that registration created, which would otherwise
        // fire during later tests.
        scheduler.clear();
    }

    @Test
    void validatesDockets() throws Exception {
        answer("D1", IN_TRANSIT);
        answer("BAD", "{\"activityType\": \"Invalid docket number\"}");
        answer("NODATA", "{\"activityType\": \"No data\"}");
        // 0 is success; 60 and 70 are the codes for a docket DTDC calls invalid and for one it has
        // no data on.
        assertEquals(0, client.isValidDocketNumber("D1", CourierVendor.DTDC).getCode());
        assertEquals(60, client.isValidDocketNumber("BAD", CourierVendor.DTDC).getCode());
        assertEquals(70, client.isValidDocketNumber("NODATA", CourierVendor.DTDC).getCode());
    }

    @Test
    void answersUnauthorizedForAWrongPassword() throws Exception {
        client.registerClient("http://localhost:" + port, "shop", "wrong");
        // The wrong password is answered with 55 in the body before any DTDC call, since no answer
        // for D1 is set up.
        assertEquals(55, client.trackCourierHistory("D1", CourierVendor.DTDC).getCode());
    }

    @Test
    void mapsTheHistoryToStatusesAndEpochTimes() throws Exception {
        // The entries' order is kept in the mapped activities: the first entry, Delivered, maps
        // first.
        answer("D1", DELIVERED + "," + IN_TRANSIT);
        CourierActivityTrack track = client.trackCourierHistory("D1", CourierVendor.DTDC);
        assertEquals(0, track.getCode());
        assertEquals(List.of(ActivityStatus.DELIVERED, ActivityStatus.IN_TRANSIT),
                track.getCourierActivities().stream().map(CourierActivity::getActivityStatus).collect(Collectors.toList()));
        // 17-12-2026 12:00 in Asia/Kolkata (UTC+5:30) is 06:30 UTC that day.
        assertEquals(LocalDateTime.of(2026, 12, 17, 12, 0).atZone(ZoneId.of("Asia/Kolkata")).toInstant().toEpochMilli(),
                track.getCourierActivities().get(0).getActivityTime());
    }

    @Test
    void parsesTheTimesOfConcurrentHistoriesApart() throws Exception {
        // Four threads each fetch both histories 50 times. Any activity carrying the other
        // docket's time fails the test, which catches date-parsing state shared between threads.
        answer("D1", String.join(",", Collections.nCopies(50, IN_TRANSIT)));
        answer("D2", String.join(",", Collections.nCopies(50, DELIVERED)));
        Map<String, Long> times = Map.of(
                "D1", LocalDateTime.of(2026, 12, 16, 18, 20).atZone(ZoneId.of("Asia/Kolkata")).toInstant().toEpochMilli(),
                "D2", LocalDateTime.of(2026, 12, 17, 12, 0).atZone(ZoneId.of("Asia/Kolkata")).toInstant().toEpochMilli());
        Callable<Boolean> task = () -> {
            for (int i = 0; i < 50; i++) {
                for (Map.Entry<String, Long> docket : times.entrySet()) {
                    // Calls the TrackingService bean directly, so no HTTP or authorisation is
                    // involved.
                    for (CourierActivity activity : trackingService.trackCourier(docket.getKey(), CourierVendor.DTDC).getCourierActivities()) {
                        if (!docket.getValue().equals(activity.getActivityTime())) {
                            return false;
                        }
                    }
                }
            }
            return true;
        };
        ExecutorService executor = Executors.newFixedThreadPool(4);
        try {
            // invokeAll waits for all four tasks; get rethrows any exception a task threw, wrapped
            // in ExecutionException.
            for (Future<Boolean> result : executor.invokeAll(Collections.nCopies(4, task))) {
                assertTrue(result.get());
            }
        } finally {
            executor.shutdown();
        }
    }

    @Test
    void registersAndSchedulesTheJob() throws Exception {
        // D1 is registered without validation, so no DTDC answer is needed for it.
        assertEquals(0, client.registerForTracking(registration("D1", "1d 2H")).getCode());
        answer("D2", IN_TRANSIT);
        TrackingRegistrationDto validated = registration("D2", null);
        validated.setValidate(true);
        assertEquals(0, client.registerForTracking(validated).getCode());

        assertTrue(request("D1").isActive());
        // 1d 2H is 86400 + 7200 = 93600 seconds; D2, registered with no frequency, gets 7200,
        // which is two hours.
        assertEquals(93600, request("D1").getTrackingFrequency());
        assertEquals(7200, request("D2").getTrackingFrequency());
        // D1's first run is two hours away, while the validated D2 starts about 20 seconds out;
        // both triggers repeat at the stored frequency.
        assertFirstFiresIn("D1", TimeUnit.HOURS.toMillis(2), 93600);
        assertFirstFiresIn("D2", 20000, 7200);
    }

    @Test
    void rejectsABadRegistration() throws Exception {
        // 6 is the code for a bad frequency and 1 for a missing docket, and neither leaves a
        // stored request behind.
        assertEquals(6, client.registerForTracking(registration("D1", "2X")).getCode());
        assertEquals(1, client.registerForTracking(registration(null, "1m")).getCode());
        assertFalse(trackingRequestMysqlRepository.findAll().iterator().hasNext());
        client.registerForTracking(registration("D1", "1m"));
        // A second registration of the same vendor and docket gets 80.
        assertEquals(80, client.registerForTracking(registration("D1", "1m")).getCode());
    }

    @Test
    void disablesOnlyTheOwnersDocket() throws Exception {
        client.registerForTracking(registration("D1", "1m"));
        client.registerClient("http://localhost:" + port, "other", "pass");
        // A different client with valid credentials gets 55 for a docket it did not register.
        assertEquals(55, client.disableTracking(disable("D1")).getCode());
        client.registerClient("http://localhost:" + port, "shop", "secret");
        assertEquals(0, client.disableTracking(disable("D1")).getCode());
        assertFalse(request("D1").isActive());
        // Disabling both marks the request inactive and deletes its Quartz job.
        assertFalse(scheduler.checkExists(jobKey("D1")));
    }

    @Test
    void theJobStoresAndPublishesEachNewMilestoneAndStopsOnDelivery() throws Exception {
        // 63 is the answer for a docket that has not been registered.
        assertEquals(63, client.getLatestCourierStatus("D1", CourierVendor.DTDC).getCode());
        client.registerForTracking(registration("D1", "1m"));

        answer("D1", IN_TRANSIT);
        runJob("D1");
        assertEquals(ActivityStatus.IN_TRANSIT, client.getLatestCourierStatus("D1", CourierVendor.DTDC).getCourierActivity().getActivityStatus());
        // The first run stores the in-transit milestone and publishes it once.
        verify(snsPublishService, times(1)).publish(any(), any());

        // reset drops the earlier expectation for D1, which would otherwise still match first and
        // hide the new answer.
        dtdc.reset();
        answer("D1", IN_TRANSIT);
        runJob("D1");
        // The same entry seen again adds no message, so the count stays at one.
        verify(snsPublishService, times(1)).publish(any(), any());

        dtdc.reset();
        answer("D1", DELIVERED + "," + IN_TRANSIT);
        runJob("D1");
        // The delivered milestone goes to shop-topic with isDelivered set, and delivery then
        // deactivates the request and removes its job.
        verify(snsPublishService).publish(argThat(topic -> "shop-topic".equals(topic.get())),
                argThat(message -> ((CourierMilestonePubSubDto) message).isDelivered()));
        assertEquals(ActivityStatus.DELIVERED, client.getLatestCourierStatus("D1", CourierVendor.DTDC).getCourierActivity().getActivityStatus());
        assertFalse(request("D1").isActive());
        assertFalse(scheduler.checkExists(jobKey("D1")));
    }

    @Test
    void storesNothingWhenDtdcFails() throws Exception {
        client.registerForTracking(registration("D1", "1m"));
        // Every DTDC call for D1 now gets a 500 answer.
        dtdc.expect(manyTimes(), requestTo(endsWith("cnNo=D1"))).andRespond(withServerError());
        // A DTDC failure makes history return an empty activity list rather than an error.
        assertTrue(client.trackCourierHistory("D1", CourierVendor.DTDC).getCourierActivities().isEmpty());
        runJob("D1");
        // 68: D1 is registered but has no stored milestone, because the failed run stored nothing.
        assertEquals(68, client.getLatestCourierStatus("D1", CourierVendor.DTDC).getCode());
        verify(snsPublishService, never()).publish(any(), any());
        // The job survives the failed call, so its next trigger tries again.
        assertTrue(scheduler.checkExists(jobKey("D1")));
    }

    @Test
    void retriesAnInvalidDocket() throws Exception {
        // With nothing to retry, the endpoint still answers 0.
        assertEquals(0, post("/retry/invalid?days=1", null).getCode());
        client.registerForTracking(registration("D1", "1m"));
        answer("D1", "{\"activityType\": \"Invalid docket number\"}");
        runJob("D1");
        // An invalid-docket answer during a run removes the job.
        assertFalse(scheduler.checkExists(jobKey("D1")));

        dtdc.reset();
        answer("D1", IN_TRANSIT);
        // The retry validates D1 again with DTDC, reactivates the request and schedules its job
        // again; the message counts successes and failures.
        assertEquals("Tracking registration retry result: success: 1 failed: 0", post("/retry/invalid?days=1", null).getMessage());
        TrackingRequest request = request("D1");
        assertTrue(request.isActive());
        assertEquals(0L, request.getTrackingActivity().getActivityAt());
        assertTrue(scheduler.checkExists(jobKey("D1")));
    }

    @Test
    void republishesTheStoredMilestones() throws Exception {
        client.registerForTracking(registration("D1", "1m"));
        client.registerForTracking(registration("D2", "1m"));
        answer("D1", IN_TRANSIT);
        runJob("D1");
        // D1 has a stored milestone and D2 has none, and the endpoint adds exactly one message for
        // the two ids.
        assertEquals(0, post("/publish", List.of(request("D1").getId(), request("D2").getId())).getCode());
        verify(snsPublishService, times(2)).publish(any(), any());
    }

    /**
     * Builds one history entry in DTDC's JSON shape, with the origin fixed at PUNE.
     */
    private static String entry(String activityType, String date, String time, String status) {
        return String.format("{\"activityType\": \"%s\", \"dateWithNoSuffix\": \"%s\", \"time\": \"%s\", \"deliveryStatus\": \"%s\", \"origin\": \"PUNE\"}",
                activityType, date, time, status);
    }

    /**
     * Matches any DTDC URL ending in cnNo=<docket> and answers it any number of times with the
     * entries wrapped in a JSON array.
     */
    private void answer(String docket, String entries) {
        dtdc.expect(manyTimes(), requestTo(endsWith("cnNo=" + docket)))
                .andRespond(withSuccess("[" + entries + "]", MediaType.APPLICATION_JSON));
    }

    /**
     * A null frequency leaves the interval to the back end, which registersAndSchedulesTheJob
     * shows to be 7200 seconds.
     */
    private TrackingRegistrationDto registration(String docket, String frequency) {
        TrackingRegistrationDto dto = new TrackingRegistrationDto();
        dto.setCourierVendor(CourierVendor.DTDC);
        dto.setDocketNumber(docket);
        dto.setTrackingFrequency(frequency);
        return dto;
    }

    private DisableTrackingDto disable(String docket) {
        DisableTrackingDto dto = new DisableTrackingDto();
        dto.setCourierVendor(CourierVendor.DTDC);
        dto.setDocketNumber(docket);
        return dto;
    }

    private TrackingRequest request(String docket) {
        return trackingRequestMysqlRepository.findByVendorAndDocketNumber(CourierVendor.DTDC, docket).orElseThrow();
    }

    /**
     * Sends shop's credentials in the cs and cp headers directly, for endpoints the test calls
     * without the client library.
     */
    private BaseResponseDTO post(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("cs", "shop");
        headers.set("cp", "secret");
        return testRestTemplate.postForObject("/api/track" + path, new HttpEntity<>(body, headers), BaseResponseDTO.class);
    }

    /**
     * The start time is compared with now, allowing 5 seconds either way. The interval is compared
     * as a plain number, so the check holds only if the trigger counts in seconds.
     */
    private void assertFirstFiresIn(String docket, long delay, int intervalSeconds) throws Exception {
        CalendarIntervalTrigger trigger = (CalendarIntervalTrigger) scheduler.getTriggersOfJob(jobKey(docket)).get(0);
        assertEquals(delay, trigger.getStartTime().getTime() - System.currentTimeMillis(), 5000);
        assertEquals(intervalSeconds, trigger.getRepeatInterval());
    }

    private JobKey jobKey(String docket) {
        // Must match the key the back end gives each job, vendor and docket joined by a dash in
        // courier-tracking-group; otherwise runJob and the existence checks look at the wrong job.
        return JobKey.jobKey("DTDC-" + docket, "courier-tracking-group");
    }

    /** Fires the docket's job now through the scheduler and waits until it has run. */
    private void runJob(String docket) throws Exception {
        // The listener releases the latch once the job has run, whether or not the job threw.
        CountDownLatch done = new CountDownLatch(1);
        JobListenerSupport listener = new JobListenerSupport() {
            @Override
            public String getName() {
                return "test-" + docket;
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
                done.countDown();
            }
        };
        // The listener is added before triggering so that a fast job can't finish unseen, and it
        // matches this job's key only.
        scheduler.getListenerManager().addJobListener(listener, KeyMatcher.keyEquals(jobKey(docket)));
        scheduler.triggerJob(jobKey(docket));
        // Waits up to 10 seconds for the run; a timeout fails the test.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        scheduler.getListenerManager().removeJobListener(listener.getName());
    }
}
