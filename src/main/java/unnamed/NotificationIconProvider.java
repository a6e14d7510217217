package unnamed;

/**
 * The small icon of the app's notifications: the app's icon.
 */
public class NotificationIconProvider {
    public static int getIcon() {
        return ServiceManager.getAppContext().getApplicationInfo().icon;
    }

    public static int getSmallIcon() {
        return getIcon();
    }
}
