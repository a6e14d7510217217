package unnamed;

import android.os.Bundle;

/**
 * Event-bus payload of the member panel actions; it carries the route bundle unchanged.
 */
public class GeneralEventData {
    private final Bundle bundle;

    public GeneralEventData(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
