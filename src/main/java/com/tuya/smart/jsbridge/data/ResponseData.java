package com.tuya.smart.jsbridge.data;

/**
 * The answer a bridge method gives the page.
 */
public class ResponseData {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
