// Stand-in for the device cloud SDK's per-home patch API: business properties of the home's devices.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ITuyaHomePatch {
    private final long mHomeId;

    public ITuyaHomePatch(long homeId) {
        mHomeId = homeId;
    }

    /**
     * Builds the properties from CloudState's copy of the home instead of fetching them from the
     * server, as the SDK does.
     */
    public void getDeviceBizPropList(final ITuyaResultCallback<List<DeviceBizPropBean>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                HomeBean home = CloudState.get().home(mHomeId);
                if (home == null) {
                    callback.onError("HOME_NOT_EXIST", "no home " + mHomeId);
                    return;
                }
                List<DeviceBizPropBean> props = new ArrayList<>();
                for (DeviceBean d : home.getDeviceList()) {
                    props.add(new DeviceBizPropBean(d.getDevId(), d.getIsShare() ? 1 : 0));
                }
                for (DeviceBean d : home.getSharedDeviceList()) {
                    props.add(new DeviceBizPropBean(d.getDevId(), 1));
                }
                callback.onSuccess(props);
            }
        });
    }

    /** Nothing is cached on this side of the in-memory cloud. */
    public void clear() {
    }
}
