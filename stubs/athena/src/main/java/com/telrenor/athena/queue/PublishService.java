package com.telrenor.athena.queue;

import com.telrenor.athena.queue.dto.BasePubSubDto;
import com.telrenor.athena.queue.exception.PublishFailedException;

import java.util.function.Supplier;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * Publishes a message to the topic that the supplier gives.
 */
public interface PublishService {

    void publish(Supplier<String> topicSupplier, BasePubSubDto message) throws PublishFailedException;
}
