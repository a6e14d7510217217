/*
 * Holds one row's texts, action and look as mutable fields; the four-argument constructor fills
 * title, subtitle, target and the click flag, while the image and subtitle colour are set only
 * through setters.
 */
package com.tuyasmart.stencil.bean;

/**
 * The content of one menu row: texts, the action it triggers (target, an action id as decimal
 * text) and how it is drawn.
 */
public class IMenuBean {
    private String title;
    private String subTitle;
    private String target;
    /**
     * Starts at -1 so a row built by either constructor keeps the default colour until
     * setSubTitleColor is called.
     */
    private int subTitleColor = -1;
    /**
     * Whether the row reacts to taps; false unless the constructor or setter sets it.
     */
    private boolean click;
    private String imageMenu;

    public IMenuBean() {
    }

    public IMenuBean(String title, String subTitle, String target, boolean click) {
        this.title = title;
        this.subTitle = subTitle;
        this.target = target;
        this.click = click;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * -1 for the default colour.
     */
    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getImageMenu() {
        return imageMenu;
    }

    public void setImageMenu(String imageMenu) {
        this.imageMenu = imageMenu;
    }
}
