// Stand-in for the device cloud SDK's listener of one kind of device MQTT report.
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T model);
}
