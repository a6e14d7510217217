// Stand-in for the device cloud SDK's MQTT report of a device's protocol message (an answer to a
// request sent with ITuyaDevicePlugin.DeviceMqtt.publishDeviceMessage).
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class DeviceMessageMqttModel {
    private final String devId;
    private final JSONObject message;

    public DeviceMessageMqttModel(String devId, JSONObject message) {
        this.devId = devId;
        this.message = message;
    }

    public String getDevId() { return devId; }
    public JSONObject getMessage() { return message; }
}
