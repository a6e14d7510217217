/*
 * Adds a string error code on top of the base success flag, which stays false unless someone sets
 * it. ARGS_INVALID matches the literal that ApiJSComponent writes into its own error JSON.
 */
package com.tuya.smart.jsbridge.data;

/**
 * A failed bridge call and why it failed.
 */
public class ErrorResponseData extends ResponseData {
    public static final String RESPONSE_ARGS_INVALID = "ARGS_INVALID";
    public static final String RESPONSE_JS_PLUGIN_INVALID = "JS_PLUGIN_INVALID";

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
