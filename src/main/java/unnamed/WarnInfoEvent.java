package unnamed;

/**
 * A security device raised a warning of the given MonitorUIBean level.
 */
public class WarnInfoEvent {
    private final String devId;
    private final int level;

    public WarnInfoEvent(String devId, int level) {
        this.devId = devId;
        this.level = level;
    }

    public String getDevId() {
        return devId;
    }

    public int getLevel() {
        return level;
    }
}
