package com.tuya.smart.upgrade.update;

/**
 * SILENT downloads on Wi-Fi without a notification and only notifies when done; NOTIFY shows the
 * download and opens the installer.
 */
public enum DownloadMode {
    NOTIFY(0), SILENT(1);

    public final int type;

    DownloadMode(int type) {
        this.type = type;
    }

    public static DownloadMode to(int type) {
        for (DownloadMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return null;
    }
}
