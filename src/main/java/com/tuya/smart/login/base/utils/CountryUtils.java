package com.tuya.smart.login.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

/**
 * The countries an account may belong to (resource login_country_list), the one of the device's
 * locale, and the country picker that returns one of them.
 */
public class CountryUtils {
    public static final int REQUEST_SELECT_COUNTRY = 100;
    public static final String EXTRA_COUNTRY_NAME = "countryName";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";

    public static List<CountryData> getCountries(Context context) {
        List<CountryData> list = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.login_country_list)) {
            list.add(parse(item));
        }
        return list;
    }

    /**
     * The country of the device's locale, or the first of the list when the locale names none of
     * them.
     */
    public static CountryData getCountryData(Context context) {
        String[] items = context.getResources().getStringArray(R.array.login_country_list);
        String wanted = Locale.getDefault().getCountry();
        String found = items[0];
        for (String item : items) {
            if (item.endsWith("," + wanted)) {
                found = item;
                break;
            }
        }
        return parse(found);
    }

    /**
     * An entry of login_country_list: name, pinyin, phone code and ISO code.
     */
    private static CountryData parse(String item) {
        String[] parts = item.split(",");
        return new CountryData(parts[0], parts[1], parts[2]);
    }

    public static ArrayList<CountryBean> toCountryBeans(Context context) {
        ArrayList<CountryBean> beans = new ArrayList<>();
        for (CountryData data : getCountries(context)) {
            CountryBean bean = new CountryBean();
            bean.setCountryName(data.getCountryName());
            bean.setChinesePinyin(data.getPinyin());
            bean.setCountryCode(data.getCountryCode());
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Opens the country picker (route country_list); the choice comes back to the activity's
     * onActivityResult, where getSelectedCountry reads it.
     */
    public static void selectCountry(Activity activity) {
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(activity, "country_list").setRequestCode(REQUEST_SELECT_COUNTRY));
    }

    /**
     * The country the picker returned, or null when the result is not the picker's or nothing was
     * chosen.
     */
    public static CountryData getSelectedCountry(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_COUNTRY || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return new CountryData(data.getStringExtra(EXTRA_COUNTRY_NAME), null, data.getStringExtra(EXTRA_COUNTRY_CODE));
    }
}
