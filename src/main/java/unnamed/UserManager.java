package unnamed;

/**
 * The web pages' user: the token the cloud gives the signed-in user for web pages.
 */
public class UserManager {
    private static final String KEY_TOKEN = "web_user_token";

    public static void saveToken(String token) {
        PanelCacheUtil.putString(KEY_TOKEN, token);
    }

    public static String getToken() {
        return PanelCacheUtil.getString(KEY_TOKEN);
    }

    public static void clearUser() {
        PanelCacheUtil.putString(KEY_TOKEN, null);
    }
}
