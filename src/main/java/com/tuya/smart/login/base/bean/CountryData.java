package com.tuya.smart.login.base.bean;

/**
 * A country of the picker: its name, its name in pinyin and its dialling code.
 */
public class CountryData {
    private final String countryName;
    private final String pinyin;
    private final String countryCode;

    public CountryData(String countryName, String pinyin, String countryCode) {
        this.countryName = countryName;
        this.pinyin = pinyin;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
