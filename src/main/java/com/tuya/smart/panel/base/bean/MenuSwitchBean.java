package com.tuya.smart.panel.base.bean;

/**
 * A switch row: a data point, group or automation with its id, title and whether it is chosen.
 */
public class MenuSwitchBean {
    private String id;
    private String title;
    private boolean checked;

    public MenuSwitchBean() {
    }

    public MenuSwitchBean(String id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
