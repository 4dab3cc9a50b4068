package com.telrenor.athena.queue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telrenor.athena.queue.dto.BasePubSubDto;
import com.telrenor.athena.queue.exception.PublishFailedException;

import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * The outside topic service can't be reached here, so the message is serialised to JSON and
 * logged with its topic instead of being sent.
 */
@Service("snsPublishService")
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class SnsPublishService implements PublishService {

    private static final Logger log = LoggerFactory.getLogger(SnsPublishService.class);

    private final ObjectMapper objectMapper;

    @Override
    public void publish(Supplier<String> topicSupplier, BasePubSubDto message) throws PublishFailedException {
        String topic = topicSupplier.get();
        if (!StringUtils.hasText(topic)) {
            throw new PublishFailedException("No topic to publish message " + message.getId() + " to", null);
        }
        try {
            log.info("Published to topic {}: {}", topic, objectMapper.writeValueAsString(message));
        } catch (JsonProcessingException e) {
            throw new PublishFailedException("Unable to serialise message " + message.getId(), e);
        }
    }
}
