// Stand-in for the device cloud SDK's country bean (name, code, phone code).
package com.tuya.smart.android.base.bean;

public class CountryBean {
    private String countryName;
    private String countryAbb;
    private String countryCode;
    private String chinesePinyin;

    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getCountryAbb() { return countryAbb; }
    public void setCountryAbb(String countryAbb) { this.countryAbb = countryAbb; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getChinesePinyin() { return chinesePinyin; }
    public void setChinesePinyin(String chinesePinyin) { this.chinesePinyin = chinesePinyin; }
}
