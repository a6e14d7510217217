/*
 * Abstract service contract for opening a device or group panel from an Activity. The goPanel
 * overloads add optional Bundles and, for groups, a showTip flag. The contract also covers
 * cancelling, registering and unregistering open listeners, and a check-and-tip entry that takes
 * either a device id or a home id with a create flag. All behavior comes from subclasses.
 */
package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.BaseService;

public abstract class AbsPanelCallerService extends BaseService {

    public abstract void goPanel(Activity currentActivity, DeviceBean deviceBean);

    public abstract void goPanel(Activity currentActivity, DeviceBean deviceBean, Bundle bundle);

    public abstract void goPanel(Activity currentActivity, DeviceBean deviceBean, Bundle bundle, Bundle extra);

    public abstract void goPanel(Activity currentActivity, GroupBean groupBean, boolean showTip);

    public abstract void goPanel(Activity currentActivity, GroupBean groupBean, boolean showTip, Bundle bundle);

    public abstract void goPanel(Activity currentActivity, GroupBean groupBean, boolean showTip, Bundle bundle, Bundle extrasBundle);

    public abstract void cancel();

    public abstract void registerPanelOpenListener(OnPanelOpenListener onPanelOpenListener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener onPanelOpenListener);

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    public abstract void goPanelWithCheckAndTip(Activity activity, long homeId, boolean isCreate);

    /**
     * Re-declaring onDestroy as abstract means a concrete subclass cannot fall back on
     * BaseService's version and must supply its own.
     */
    @Override
    public abstract void onDestroy();
}
