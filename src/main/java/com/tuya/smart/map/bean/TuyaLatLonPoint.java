/*
 * Holds a mutable latitude and longitude pair of doubles, without validation.
 */
package com.tuya.smart.map.bean;

public class TuyaLatLonPoint {
    public double latitude;
    public double longitude;
}
