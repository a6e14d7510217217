package unnamed;

/**
 * A device's data point configuration (names, shortcuts) changed.
 */
public class DpConfigEvent {
    private final String devId;

    public DpConfigEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
