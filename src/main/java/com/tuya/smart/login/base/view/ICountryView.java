package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

/**
 * Country picker view: shows the loaded countries.
 */
public interface ICountryView {
    void updateView(List<CountryData> list);
}
