package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import unnamed.AppRouteModule;
import unnamed.ServiceManager;

/**
 * Route target "panel" (push messages, doorbell calls): opens the panel of the device named by
 * "devId" through the panel caller, which first checks that the device is in the current home.
 */
public class PanelCallerApp extends AppRouteModule {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String devId = bundle == null ? null : bundle.getString("devId");
        AbsPanelCallerService service = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
        if (TextUtils.isEmpty(devId) || service == null || !(context instanceof Activity)) {
            return;
        }
        service.goPanelWithCheckAndTip((Activity) context, devId);
    }
}
