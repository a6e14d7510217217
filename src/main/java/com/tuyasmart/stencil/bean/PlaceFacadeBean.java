/*
 * Immutable city record that serves both an indexed contact-style list and a search view: the list
 * groups rows by the pinyin, while search shows the city name and matches against the name and
 * pinyin together.
 */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;

/**
 * A city to pick as the place of a condition: its name, the name's pinyin (for search) and
 * position.
 */
public class PlaceFacadeBean implements ContactItemInterface, ISearchBean {
    private String city;
    private String pinyin;
    private double lat;
    private double lon;

    public PlaceFacadeBean(String city, String pinyin, double lat, double lon) {
        this.city = city;
        this.pinyin = pinyin;
        this.lat = lat;
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * The alphabetic index key comes from the pinyin, not from the displayed city name.
     */
    @Override
    public String getItemForIndex() {
        return pinyin;
    }

    @Override
    public String getDisplayInfo() {
        return city;
    }

    @Override
    public String getShowName() {
        return city;
    }

    /**
     * A new two-element array on each call, so a query can match either the city or its pinyin.
     */
    @Override
    public String[] getFilterName() {
        return new String[]{city, pinyin};
    }
}
