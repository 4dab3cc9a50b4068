package com.telrenor.athena.queue.dto;

import lombok.Data;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * A message on a topic; the id names what it is about.
 */
@Data
public class BasePubSubDto {

    private String id;
}
