/*
 * An immutable event carrying a device id and its changed data points, as the string the sender
 * supplied.
 */
package unnamed;

/**
 * A device's data points changed.
 */
public class DpStatusEvent {
    private final String devId;
    private final String dps;

    public DpStatusEvent(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }
}
