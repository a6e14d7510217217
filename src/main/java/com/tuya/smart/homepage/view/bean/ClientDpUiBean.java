/*
 * Holds one display entry of a device for the homepage: ids, title, icon-font markup, status text,
 * online flag, switch status and list position. getCopy and updateByBean move the same ten fields
 * between beans. The colour getters turn isEnable and the index into strings taken from a single
 * static Theme. equals and hashCode compare the toString output, so two beans are equal when every
 * field printed there matches.
 */
package com.tuya.smart.homepage.view.bean;

import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;

public class ClientDpUiBean implements Serializable {

    /**
     * One static instance is shared by all beans, and getTheme returns this same object.
     */
    public static final Theme sTheme = new Theme();

    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    boolean isOnline;
    int switchStatus;

    int index;

    private boolean isShowAllInfo = false;

    String displayStatus;

    private boolean isBoolDp = false;

    public ClientDpUiBean() {
    }

    /**
     * Builds a new bean through the setters, using the same field set that updateByBean
     * overwrites.
     */
    public ClientDpUiBean getCopy() {
        ClientDpUiBean uiBean = new ClientDpUiBean();
        uiBean.setParentId(this.getParentId());
        uiBean.setId(this.getId());
        uiBean.setTitle(this.getTitle());
        uiBean.setIconFontContent(this.getIconFontContent());
        uiBean.setStatus(this.getStatus());
        uiBean.setOnline(this.isOnline());
        uiBean.setIndex(this.getIndex());
        uiBean.setSwitchStatus(this.getSwitchStatus());
        uiBean.setShowAllInfo(this.isShowAllInfo());
        uiBean.setDisplayStatus(this.getDisplayStatus());
        return uiBean;
    }

    /**
     * Overwrites this bean's fields in place from uiBean, which must not be null; the object
     * identity stays the same for holders of the reference.
     */
    public void updateByBean(ClientDpUiBean uiBean) {
        this.setParentId(uiBean.getParentId());
        this.setId(uiBean.getId());
        this.setTitle(uiBean.getTitle());
        this.setIconFontContent(uiBean.getIconFontContent());
        this.setStatus(uiBean.getStatus());
        this.setOnline(uiBean.isOnline());
        this.setIndex(uiBean.getIndex());
        this.setSwitchStatus(uiBean.getSwitchStatus());
        this.setShowAllInfo(uiBean.isShowAllInfo());
        this.setDisplayStatus(uiBean.getDisplayStatus());

    }

    public boolean isBoolDp() {
        return isBoolDp;
    }

    public void setBoolDp(boolean boolDp) {
        isBoolDp = boolDp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    /**
     * 获取图标编码
     */
    public Spanned getIconFontContentCode() {
        String iconCodeStr = getIconFontContent();
        // Parses the stored markup, such as a character entity, into a Spanned for a text view.
        return Html.fromHtml(iconCodeStr);
    }

    public Theme getTheme() {
        return sTheme;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    public boolean isEnable() {
        // True only when online and the switch status is 0 or 1; offline, or any other status,
        // gives the unable colours.
        return isOnline() && (getSwitchStatus() == 1 || getSwitchStatus() == 0);
    }

    public String getIconColor() {
        String iconColor;
        // The index picks a colour cyclically: index 6 gives 6 % 4 = 2, the third entry, taken
        // from the normal or the unable array according to isEnable. A negative index gets the
        // fixed fallback colour.
        if (getIndex() >= 0) {
            int index = getIndex() % sTheme.getIconColorCount();
            iconColor = isEnable() ? sTheme.getIconColor(index) :
                    sTheme.getIconUnableColor(index);
        } else {
            iconColor = "#FF000000";
        }
        return iconColor;
    }

    public String getNameColor() {
        return isEnable() ? sTheme.mTitleNormalColor :
                sTheme.mTitleUnableColor;
    }

    public String getStatusColor() {
        return isEnable() ? sTheme.mStatusNormalColor :
                sTheme.mStatusUnableColor;
    }

    @Override
    public String toString() {
        // Includes the derived icon colour and leaves out isShowAllInfo and isBoolDp, so equality
        // tracks the enabled state and ignores those two flags.
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                ", iconColor=" + getIconColor() +

                ", displayStatus=" + getDisplayStatus() +

                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            // Compares text only, so any non-null object whose toString gives the same string
            // counts as equal.
            return toString().equals(o.toString());
        }
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public static class Theme {
        /**
         * The two arrays are read at the same index, and getIconColorCount uses only the first, so
         * both must keep the same length.
         */
        static final String[] ICON_WHITE_COLOR   = {"#ff60CEFF", "#ff44DB5E", "#ffFFAE89", "#ffFFD666"};
        static final String[] ICON_UNABLE_COLOR  = {"#4c60CEFF", "#4c44DB5E", "#4cFFAE89", "#4cFFD666"};

        private String mTitleNormalColor = "#4A4B4B";
        private String mStatusNormalColor = "#8A8E91";

        private String mTitleUnableColor = "#8A8E91";
        private String mStatusUnableColor = "#8A8E91";

        private String getIconColor(int index) {
            return ICON_WHITE_COLOR[index];
        }

        private String getIconUnableColor(int index) {
            return ICON_UNABLE_COLOR[index];
        }

        private int getIconColorCount() {
            return ICON_WHITE_COLOR.length;
        }
    }
}
