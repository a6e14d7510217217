package com.tuya.smart.ble.api;

/**
 * Callback of the BLE service (scan results, data channel, signal strength); the service's
 * implementation defines its calls.
 */
public interface OnScanListener {
}
