/*
 * Assigns each response outcome a fixed numeric code, with gaps between the later groups, and
 * finds an outcome from its code by a linear scan of values().
 */
package com.telrenor.courier.common.enums;

public enum ResponseDtoCodeEnum {

    SUCCESS(0),
    VALIDATION_ERROR(1),
    FAILURE(2),
    UNABLE_TO_PROCESS_THIS_REQUEST(3),
    COMMUNICATION_BREAKDOWN(4),
    INTERNAL_SERVER_ERROR(5),
    INVALID_ARGUMENT_ERROR(6),
    PUBLISHING_ERROR(10),
    INCORRECT_DETAILS(50),
    UNAUTHORIZED_ACCESS(55),
    INVALID_DOCKET_NUMBER(60),
    NO_SUCH_REGISTERED_DOCKET(63),
    NO_COURIER_STATUS_FOUND(68),
    INACTIVE_DOCKET_NUMBER(70),
    COURIER_REGISTRATION_FAILED(80),
    TRACKING_ALREADY_EXIST(90),
    JOB_DELETION_FAILED(100)
    ;

    private Integer code;

    ResponseDtoCodeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return  this.code;
    }

    /**
     * Returns the first constant whose code equals the argument, so 63 gives
     * NO_SUCH_REGISTERED_DOCKET. An unknown code or a null argument gives null, because
     * Integer.equals(null) is false.
     */
    public static ResponseDtoCodeEnum getResponseCodeForCode(Integer code) {
        for(ResponseDtoCodeEnum responseDtoCodeEnum : ResponseDtoCodeEnum.values()) {
            if (responseDtoCodeEnum.getCode().equals(code)) {
                return responseDtoCodeEnum;
            }
        }
        return null;
    }
}
