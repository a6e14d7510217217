/*
 * Keeps one plugin instance per social network, created when the class loads and returned through
 * the Twitter or Facebook login interface.
 */
package unnamed;

import com.tuya.smart.sociallogin.SocialLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

/**
 * The social login plugins the app ships.
 */
public class SocialLoginProviders {
    private static final SocialLoginPlugin TWITTER = new SocialLoginPlugin("Twitter");
    private static final SocialLoginPlugin FACEBOOK = new SocialLoginPlugin("Facebook");

    public static ITuyaTwitterLogin getTwitterLogin() {
        return TWITTER;
    }

    public static ITuyaFacebookLogin getFacebookLogin() {
        return FACEBOOK;
    }
}
