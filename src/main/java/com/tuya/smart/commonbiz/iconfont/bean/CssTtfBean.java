package com.tuya.smart.commonbiz.iconfont.bean;

/**
 * Where to get the icon font: the ttf url, its size and Base64 MD5, and the icon name map (JSON,
 * name to code point).
 */
public class CssTtfBean {
    private String ttf;
    private String ttfFileMd5;
    private long ttfFileSize;
    private String iconname;

    public String getTtf() {
        return ttf;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public String getTtfFileMd5() {
        return ttfFileMd5;
    }

    public void setTtfFileMd5(String ttfFileMd5) {
        this.ttfFileMd5 = ttfFileMd5;
    }

    public long getTtfFileSize() {
        return ttfFileSize;
    }

    public void setTtfFileSize(long ttfFileSize) {
        this.ttfFileSize = ttfFileSize;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
