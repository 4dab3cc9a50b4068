package com.telrenor.athena.base.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the maker's own shared library (com.telrenor.athena), which no registry serves.
 * A response carries a code, a message and optional data. The code starts at 0, which is success.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseResponseDTO {

    private Integer code = 0;
    private String message;
    private Object data;
}
