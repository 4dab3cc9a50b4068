package com.telrenor.athena.base.dto;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * A plain base class for request DTOs.
 */
public class BaseRequestDTO {
}
