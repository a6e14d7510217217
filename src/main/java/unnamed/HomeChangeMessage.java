package unnamed;

/**
 * A change of one home, posted on the event bus by HomeEventSender: type 0 deleted, 1 added, 2 renamed.
 */
public class HomeChangeMessage {
    private final long homeId;
    private final String name;
    private final int type;

    public HomeChangeMessage(long homeId, int type) {
        this(homeId, null, type);
    }

    public HomeChangeMessage(long homeId, String name, int type) {
        this.homeId = homeId;
        this.name = name;
        this.type = type;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
