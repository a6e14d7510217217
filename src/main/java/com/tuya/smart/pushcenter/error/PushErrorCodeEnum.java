package com.tuya.smart.pushcenter.error;

public enum PushErrorCodeEnum {
    /**
     * The alarm sound could not be started.
     */
    ERROR_CODE_110008("110008");

    private final String errorCode;

    PushErrorCodeEnum(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
