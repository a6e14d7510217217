package unnamed;

/**
 * Event-bus payload sent when a panel has opened: the device (or group) id and how long opening
 * took, in milliseconds.
 */
public class PanelOpenModel {
    private final String devId;
    private final long timestamp;

    public PanelOpenModel(String devId, long timestamp) {
        this.devId = devId;
        this.timestamp = timestamp;
    }

    public String getDevId() {
        return devId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
