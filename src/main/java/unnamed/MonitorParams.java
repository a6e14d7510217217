package unnamed;

import java.util.HashMap;

/**
 * The values of one monitor report.
 */
public class MonitorParams<V> extends HashMap<String, V> {
}
