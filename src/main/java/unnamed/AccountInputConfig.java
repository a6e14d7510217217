package unnamed;

/**
 * Which account-entry flow was opened last from the login screen (1: forgot password).
 */
public class AccountInputConfig {
    public static int mode;
}
