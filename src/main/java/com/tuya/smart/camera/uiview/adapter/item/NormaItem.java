package com.tuya.smart.camera.uiview.adapter.item;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A row of a settings list: its id, title and subtitle, where it sits in its group (rounded top,
 * middle or bottom) and whether it can be tapped.
 */
public class NormaItem implements IDisplayableItem<Object> {
    private String id;
    private String title;
    private String subTitle;
    private LOCATE locate = LOCATE.MIDDLE;
    private boolean clickable = true;

    public enum LOCATE {
        START, MIDDLE, END, SINGLE
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public LOCATE getLocate() {
        return locate;
    }

    public void setLocate(LOCATE locate) {
        this.locate = locate;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean updateValues(Object... updateTypes) {
        return false;
    }

    @Override
    public List<Object> getSubObjects() {
        return null;
    }
}
