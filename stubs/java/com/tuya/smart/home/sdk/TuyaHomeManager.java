// Stand-in for the device cloud SDK's home list API.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;

public class TuyaHomeManager {
    public static final String HOME_CHANGE = "homeChange";

    /**
     * Reads the home list from CloudState instead of requesting it from the server, as the SDK
     * does.
     */
    public void queryHomeList(final ITuyaGetHomeListCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                if (state.current == null) {
                    callback.onError("USER_SESSION_INVALID", "not signed in");
                } else {
                    callback.onSuccess(new ArrayList<HomeBean>(state.homesOfCurrent()));
                }
            }
        });
    }

    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        CloudState.get().listen(HOME_CHANGE, listener);
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        CloudState.get().unlisten(HOME_CHANGE, listener);
    }
}
