package com.tuya.smart.panel.ota.service;

import android.content.Context;

import unnamed.BaseService;

/**
 * The firmware check a device panel asks for when it opens: the OTA module looks up the device's
 * firmware and offers the upgrade.
 */
public abstract class AbsOTACheckService extends BaseService {

    /**
     * The check a panel runs by itself on opening.
     *
     * @param listener told whether an upgrade is offered; may be null
     * @param isNight  the panel has the dark theme
     */
    public abstract void autoCheck(Context context, String devId, OnCheckResultListener listener, boolean isNight);

    /**
     * The check the user asked for.
     */
    public abstract void check(Context context, String devId, boolean isNight);

    public interface OnCheckResultListener {
        void onResult(boolean hasUpgrade);
    }
}
