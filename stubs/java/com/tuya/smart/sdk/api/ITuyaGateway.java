// Stand-in for the device cloud SDK's gateway: its sub-devices (devices whose parent it is) and their listener.
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ITuyaGateway {
    private final String mDevId;
    private ISubDevListener mListener;

    public ITuyaGateway(String devId) {
        mDevId = devId;
    }

    /**
     * Sub-devices are found by scanning the devices in CloudState for those whose parent id is
     * this gateway's id, not fetched from the cloud as the SDK does.
     */
    public void getSubDevList(final ITuyaDataCallback<List<DeviceBean>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                List<DeviceBean> subs = new ArrayList<>();
                for (DeviceBean device : CloudState.get().devices.values()) {
                    if (mDevId.equals(device.getParentId())) {
                        subs.add(device);
                    }
                }
                callback.onSuccess(subs);
            }
        });
    }

    public void registerSubDevListener(ISubDevListener listener) {
        unRegisterSubDevListener();
        mListener = listener;
        CloudState.get().listen(mDevId, listener);
    }

    public void unRegisterSubDevListener() {
        if (mListener != null) {
            CloudState.get().unlisten(mDevId, mListener);
            mListener = null;
        }
    }
}
