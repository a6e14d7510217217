package unnamed;

import com.tuya.smart.splash.R;

/**
 * Whether the splash shows ads and asks the cloud for the next one: the app's config (bool
 * splash_ad_show). Which ad is kept, if any, is the cloud's last answer (SplashAdCache).
 */
public class SplashAdConfig {

    public static boolean isShowSplashAd() {
        return ServiceManager.getAppContext().getResources().getBoolean(R.bool.splash_ad_show);
    }
}
