// Stand-in for the device cloud SDK's MQTT report of a device's data points.
package unnamed;

import java.util.Map;

public class DeviceDpMqttModel {
    private final String devId;
    private final Map<String, Object> dps;

    public DeviceDpMqttModel(String devId, Map<String, Object> dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() { return devId; }
    public Map<String, Object> getDps() { return dps; }
}
