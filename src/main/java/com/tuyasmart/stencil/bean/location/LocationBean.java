/*
 * Immutable latitude and longitude pair, set once in the constructor and only read afterwards.
 */
package com.tuyasmart.stencil.bean.location;

/**
 * A position of the phone.
 */
public class LocationBean {
    private double lat;
    private double lon;

    public LocationBean(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
