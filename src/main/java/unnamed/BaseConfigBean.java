package unnamed;

import java.io.Serializable;

/**
 * Base of the beans read from the app's JSON configuration (module table, tab table).
 */
public class BaseConfigBean implements Serializable {
}
