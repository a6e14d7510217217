package unnamed;

/**
 * Whether the splash shows ads: the cloud's last ad answer decides.
 */
public class SplashAdConfig {
    private static final String KEY_SHOW = "splash_ad_show";

    public static boolean isShowSplashAd() {
        return PanelCacheUtil.getBoolean(KEY_SHOW);
    }

    static void setShowSplashAd(boolean show) {
        PanelCacheUtil.putBoolean(KEY_SHOW, show);
    }
}
