// Stand-in for the device cloud SDK's device plugin: hands out the device MQTT hub.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.sdk.api.IResultCallback;

public class ITuyaDevicePlugin {
    private final DeviceMqtt mDevice = new DeviceMqtt();

    public DeviceMqtt getTuyaSmartDeviceInstance() {
        return mDevice;
    }

    /** Reports of a model class reach every listener registered for it. */
    public static class DeviceMqtt {
        public <T> void registerDeviceMqttListener(Class<T> model, IDeviceMqttProtocolListener<T> listener) {
            CloudState.get().listen(model, listener);
        }

        public <T> void unRegisterDeviceMqttListener(Class<T> model, IDeviceMqttProtocolListener<T> listener) {
            CloudState.get().unlisten(model, listener);
        }

        /**
         * A protocol message (JSON) to the device; its answers reach the DeviceMessageMqttModel
         * listeners. The callback tells whether the device got it.
         */
        public void publishDeviceMessage(final String devId, final String message, final IResultCallback callback) {
            CloudState.post(new Runnable() {
                @Override
                public void run() {
                    String error = CloudState.get().deviceMessage(devId, message);
                    if (callback == null) {
                        return;
                    }
                    if (error == null) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error, "device did not take the message");
                    }
                }
            });
        }
    }
}
