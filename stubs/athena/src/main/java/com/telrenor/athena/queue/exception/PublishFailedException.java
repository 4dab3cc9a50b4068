package com.telrenor.athena.queue.exception;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 */
public class PublishFailedException extends Exception {

    public PublishFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
