package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * The day header of the album list.
 */
public class MediaTimeBean implements IMediaBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
