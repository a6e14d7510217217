package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The signed-in account's session with the cloud.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the session: the cloud forgets the signed-in account.
     */
    public void clear() {
        TuyaHomeSdk.getUserInstance().logout(null);
    }
}
