package com.telrenor.athena.base.exception;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * Thrown when an HTTP call fails, by its status or by I/O.
 */
public class TransportException extends Exception {

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
