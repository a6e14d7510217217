package com.tuya.share.api;

/**
 * Receives the outcome of ShareApi.share.
 */
public interface ShareCallback {
}
