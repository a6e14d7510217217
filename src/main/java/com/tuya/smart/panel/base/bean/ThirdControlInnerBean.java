/*
 * Mutable holder for one control entry's keys, URL, icons, group, remark and numeric id and sign;
 * each of its ten private fields has a plain getter and setter with no validation, copying or
 * derived value.
 */
package com.tuya.smart.panel.base.bean;

public class ThirdControlInnerBean {
    /**
     * String fields stay null until their setter runs, and getters return them unchanged.
     */
    private String attributeKey;

    private String url;

    private String iconMini;

    private String iconShow;

    private String nameKey;

    /**
     * Defaults to 0 when never set, so an unset id reads the same as an id of 0.
     */
    private int id;

    private String group;

    /**
     * Also 0 by default, and no check limits the values it may take.
     */
    private int attributeSign;

    private String remark;

    private String iconV2;

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconMini() {
        return iconMini;
    }

    public void setIconMini(String iconMini) {
        this.iconMini = iconMini;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
