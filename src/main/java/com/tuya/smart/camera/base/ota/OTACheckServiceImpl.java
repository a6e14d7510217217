package com.tuya.smart.camera.base.ota;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

/**
 * The firmware check a camera panel runs on opening, on the camera firmware module's own check:
 * IPCOTAManager asks the cloud for the device's firmware and tells the panel in front
 * (FIRMWARE_UPGRADE / REQUEST_STATUS), which offers the upgrade. The panels hear the answer that
 * way, so the listener is not called. The check the user asks for opens the firmware screen.
 */
public class OTACheckServiceImpl extends AbsOTACheckService {

    @Override
    public void autoCheck(Context context, String devId, OnCheckResultListener listener, boolean isNight) {
        // a manager of this device: the process-wide one keeps the device it was first made for
        new IPCOTAManager(devId).checkFirmwareVersionUpdate();
    }

    @Override
    public void check(Context context, String devId, boolean isNight) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putBoolean("isNight", isNight);
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(context, "update_firmware").withParams(bundle));
    }
}
