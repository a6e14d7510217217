package unnamed;

/**
 * Whether the app is a debug build (set by the Application from its debuggable flag).
 */
public class DebugConfig {
    public static boolean isDebug;
}
