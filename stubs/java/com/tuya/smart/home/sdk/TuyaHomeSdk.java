// Stand-in for the device cloud SDK's entry point: hands out the API objects over the in-memory cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.log.ILogInterception;
import com.tuya.smart.home.sdk.api.ITuyaHome;

public class TuyaHomeSdk {
    private static final TuyaUser USER = new TuyaUser();
    private static final TuyaHomeData DATA = new TuyaHomeData();
    private static final TuyaHomeManager HOME_MANAGER = new TuyaHomeManager();

    /** Starts the SDK for the app: remembers the application and reads the cloud's data file. */
    public static void init(Application application) {
        TuyaSmartSdk.init(application);
        CloudState.reload();
    }

    public static TuyaUser getUserInstance() {
        return USER;
    }

    public static TuyaHomeData getDataInstance() {
        return DATA;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new ITuyaHome(homeId);
    }

    public static void setLogInterception(int level, ILogInterception interception) {
        L.setLogInterception(level, interception);
    }
}
