// Stand-in for the device cloud SDK's API of one device: its listener and data-point commands.
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.CloudState;

public class ITuyaDevice {
    private final String mDevId;
    private IDevListener mListener;

    public ITuyaDevice(String devId) {
        mDevId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        mListener = listener;
        CloudState.get().listen(mDevId, listener);
    }

    public void unRegisterDevListener() {
        if (mListener != null) {
            CloudState.get().unlisten(mDevId, mListener);
            mListener = null;
        }
    }

    /** Sends data points ({"dpId": value, ...} as JSON) to the device; the cloud checks them against its schema. */
    public void publishDps(final String dps, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                String error = CloudState.get().publishDps(mDevId, dps);
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, "device refused the data points: " + dps);
                }
            }
        });
    }

    public void onDestroy() {
        unRegisterDevListener();
    }
}
