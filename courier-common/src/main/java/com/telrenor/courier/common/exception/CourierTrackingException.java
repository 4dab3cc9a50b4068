/*
 * A checked exception that carries a ResponseDtoCodeEnum alongside its message, so a caller can
 * turn a failure into a response code. When only a message is given, the code falls back to
 * FAILURE.
 */
package com.telrenor.courier.common.exception;

import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;

public class CourierTrackingException extends Exception {

    private ResponseDtoCodeEnum responseDtoCodeEnum;

    public CourierTrackingException(ResponseDtoCodeEnum responseDtoCodeEnum, String msg) {
        super(msg);
        this.responseDtoCodeEnum = responseDtoCodeEnum;
    }

    public CourierTrackingException(ResponseDtoCodeEnum responseDtoCodeEnum) {
        // The constant's name becomes the message, for example "INVALID_DOCKET_NUMBER". A null
        // argument throws NullPointerException here.
        super(responseDtoCodeEnum.name());
        this.responseDtoCodeEnum = responseDtoCodeEnum;
    }

    public CourierTrackingException(String msg) {
        super(msg);
        this.responseDtoCodeEnum = ResponseDtoCodeEnum.FAILURE;
    }

    public ResponseDtoCodeEnum getResponseDtoCodeEnum() {
        return this.responseDtoCodeEnum;
    }
}
