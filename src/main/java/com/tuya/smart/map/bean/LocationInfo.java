/*
 * Filled by MapModel's reverse geocoding: coordinates first, then the parts of the first address
 * found. Unset coordinates read 0.0.
 */
package com.tuya.smart.map.bean;

/**
 * A located point and its address parts; the parts are null until the address is known.
 */
public class LocationInfo {
    private double lat;
    private double lng;
    private String country;
    private String province;
    private String city;
    /**
     * MapModel puts the formatted coordinates here when no street address is found, so after a
     * lookup it is never null.
     */
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
