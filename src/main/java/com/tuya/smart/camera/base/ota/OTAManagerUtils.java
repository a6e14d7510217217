/*
 * Looks up the OTA check service by its class name and, if one is registered, asks it to check a
 * device's firmware; if none is registered, the call does nothing. The boolean passed on is true
 * for every theme id except 2.
 */
package com.tuya.smart.camera.base.ota;

import android.content.Context;

import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

import unnamed.ServiceManager;

public final class OTAManagerUtils {
    private OTAManagerUtils(){}

    public static void checkUpgradeFirmware(Context context, String devId) {
        // The theme comes from CameraUIThemeUtils, so a theme pushed onto its stack decides the
        // flag here.
        AbsOTACheckService service = (AbsOTACheckService) (Object) ServiceManager.getInstance().getService(AbsOTACheckService.class.getName());
        if (service != null) {
            service.autoCheck(context, devId, null,
                    CameraUIThemeUtils.getCurrentThemeId() != 2);
        }
    }

    public static void checkUpgradeFirmware(Context context, String devId, int themeId) {
        AbsOTACheckService service = (AbsOTACheckService) (Object) ServiceManager.getInstance().getService(AbsOTACheckService.class.getName());
        if (service != null) {
            service.check(context, devId, themeId != 2);
        }
    }
}
