package unnamed;

/**
 * Event-bus payload: the timers of a device or group changed (a timer was saved).
 */
public class AlarmTimerUpdateEvent {
    private final String owner;

    public AlarmTimerUpdateEvent(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }
}
