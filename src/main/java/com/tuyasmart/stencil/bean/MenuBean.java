/*
 * Wraps an IMenuBean with the row's display state: switch mode, borders, tag, icon by url or by
 * resource id, uri, and the disabled, red-dot and divider flags. Title and subtitle are read
 * through the wrapped data on each call, so changing that IMenuBean changes what this row reports.
 */
package com.tuyasmart.stencil.bean;

/**
 * One row of a settings menu: its content (data) and how the row shows it.
 */
public class MenuBean {
    /**
     * Null after the no-argument constructor; getTitle and getSubTitle then return null instead of
     * throwing.
     */
    private IMenuBean data;
    /**
     * 0 shows the subtitle, 1 a switch that is on, 2 a switch that is off.
     */
    private int switchMode;
    /**
     * Null until set; its top and bottom take BorderBean's NONE, THIN or THICK.
     */
    private BorderBean borderBean;
    /**
     * Free key to find the row again; ActionListPresenter stores a data point id here and reads it
     * back when the row is clicked.
     */
    private String tag;
    private String icon;
    private int iconResId;
    private String uri;
    private boolean disable;
    private boolean needShowRedDot;
    private boolean divider;

    public MenuBean() {
    }

    public MenuBean(IMenuBean data) {
        this.data = data;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTitle() {
        return data == null ? null : data.getTitle();
    }

    public String getSubTitle() {
        return data == null ? null : data.getSubTitle();
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }
}
