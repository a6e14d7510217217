/*
 * Empty callback type passed as the listener to getLocationAddress.
 */
package com.tuya.smart.map.callback;

public interface OnTuyaGeocodeSearchListener {
}
