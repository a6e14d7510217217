package com.tuya.smart.scene.base.bean;

/**
 * One choosable value of a data point or notice kind: its key (the value sent), its title and
 * whether it is chosen.
 */
public class OperateBean {
    private Object key;
    private String title;
    private boolean choose;
    /** Row position for the dividers: 0 top, 1 end. */
    private int locationMode;

    public OperateBean() {
    }

    public OperateBean(Object key, String title, boolean choose) {
        this.key = key;
        this.title = title;
        this.choose = choose;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }
}
