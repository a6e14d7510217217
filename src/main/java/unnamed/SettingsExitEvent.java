package unnamed;

/**
 * Posted on the SDK event bus to close the TV settings screen.
 */
public class SettingsExitEvent {
}
