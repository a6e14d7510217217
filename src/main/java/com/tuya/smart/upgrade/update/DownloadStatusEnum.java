package com.tuya.smart.upgrade.update;

/**
 * Status of the install package record; {@code type} is the value stored in the database.
 */
public enum DownloadStatusEnum {
    INIT(0), DOWNLOADING(1), DOWNLOADED(2), INSTALLING(3), INSTALLED(4);

    public final int type;

    DownloadStatusEnum(int type) {
        this.type = type;
    }

    /**
     * An unknown value reads as INIT.
     */
    public static DownloadStatusEnum to(int type) {
        for (DownloadStatusEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        return INIT;
    }
}
